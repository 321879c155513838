/*
 * Wraps the payload's history array in Body so it deserializes as a list of PurchaseHistoryV1
 * records, exposed as purchaseHistories.
 */
package co.evmetec.sdk.network.v1.responses;

import com.google.gson.annotations.SerializedName;

import androidx.annotation.Keep;

import co.evmetec.sdk.network.v1.ResponseBodyV1;
import co.evmetec.sdk.network.v1.models.PurchaseHistoryV1;

import java.util.ArrayList;

@Keep
public class PurchaseHistoryResponseBodyV1 extends ResponseBodyV1<PurchaseHistoryResponseBodyV1.Body> {
    @Keep
    public static class Body {
        @SerializedName("history")
        public ArrayList<PurchaseHistoryV1> purchaseHistories;
    }
}
