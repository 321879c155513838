package co.evmetec.sdk.network.v1;

import com.google.gson.annotations.SerializedName;

import androidx.annotation.Keep;

@Keep
public class ResponseBodyV1<T> {

    public static class ResponseStatusV1 {

        @SerializedName("errorCode")
        public int errorCode;

        @SerializedName("errorMsg")
        public String errorMsg;

    }

    @SerializedName("status")
    public ResponseStatusV1 status;

    @SerializedName("data")
    public T data;

    @SerializedName("badParams")
    public String badParams;

}
