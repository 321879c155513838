/*
 * Generic response envelope with a status, a payload of type T and a badParams string; Gson fills
 * data as T only when the full parameterized type is known.
 */
package co.evmetec.sdk.network.v1;

import com.google.gson.annotations.SerializedName;

import androidx.annotation.Keep;

@Keep
public class ResponseBodyV1<T> {

    public static class ResponseStatus {

        @SerializedName("errorCode")
        public int code;

        @SerializedName("errorMsg")
        public String message;

    }

    @SerializedName("status")
    public ResponseStatus status;

    @SerializedName("data")
    public T data;

    @SerializedName("badParams")
    public String badParams;

}
