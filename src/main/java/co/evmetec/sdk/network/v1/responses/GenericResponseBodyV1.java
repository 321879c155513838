/*
 * Reads only the status object of a reply, mapping errorCode and errorMsg; it does not extend
 * ResponseBodyV1, so no payload is parsed.
 */
package co.evmetec.sdk.network.v1.responses;

import com.google.gson.annotations.SerializedName;

import androidx.annotation.Keep;

@Keep
public class GenericResponseBodyV1 {
    @SerializedName("status")
    public ErrorStatus status;

    public static class ErrorStatus {
        @SerializedName("errorCode")
        public int code;

        @SerializedName("errorMsg")
        public String errorMessage;
    }
}
