/*
 * Wraps the payload's fineDetails object in Body so it deserializes as a FineRecord, exposed as
 * selectFine.
 */
package co.evmetec.sdk.network.v1.responses;

import com.google.gson.annotations.SerializedName;

import androidx.annotation.Keep;

import co.evmetec.sdk.network.v1.ResponseBodyV1;
import co.evmetec.sdk.network.v1.models.FineRecord;

@Keep
public class SelectFineResponseBodyV1 extends ResponseBodyV1<SelectFineResponseBodyV1.Body> {
    @Keep
    public static class Body {
        @SerializedName("fineDetails")
        public FineRecord selectFine;
    }
}
