/*
 * Wraps the payload's passengers_ravkavs array in Body so it deserializes as a list of
 * CardIdentity, exposed as prePaidRavkavs.
 */
package co.evmetec.sdk.network.v1.responses;

import com.google.gson.annotations.SerializedName;

import androidx.annotation.Keep;

import co.evmetec.sdk.network.v1.ResponseBodyV1;
import co.evmetec.sdk.network.v1.models.CardIdentity;

import java.util.ArrayList;

@Keep
public class PrePaidravkavsResponseBodyV1 extends ResponseBodyV1<PrePaidravkavsResponseBodyV1.Body> {
    @Keep
    public static class Body {
        @SerializedName("passengers_ravkavs")
        public ArrayList<CardIdentity> prePaidRavkavs;
    }
}
