/*
 * Wraps the payload's preorders array in PreOrderWorkAround so it deserializes as a list of
 * PreOrderContractV1; the key is lowercase preorders while the field is preOrders.
 */
package co.evmetec.sdk.network.v1.responses;

import com.google.gson.annotations.SerializedName;

import androidx.annotation.Keep;

import co.evmetec.sdk.network.v1.ResponseBodyV1;
import co.evmetec.sdk.network.v1.models.PreOrderContractV1;

import java.util.ArrayList;

@Keep
public class PreOrderContractResponseBodyV1 extends ResponseBodyV1<PreOrderContractResponseBodyV1.PreOrderWorkAround> {
    @Keep
    public static class PreOrderWorkAround {
        @SerializedName("preorders")
        public ArrayList<PreOrderContractV1> preOrders;
    }
}
