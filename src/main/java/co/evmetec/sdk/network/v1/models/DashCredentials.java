/*
 * Wraps a response with a credentials payload and an error status. Both nested types map their
 * fields to the JSON keys shown.
 */
package co.evmetec.sdk.network.v1.models;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class DashCredentials {

    @SerializedName("data")
    public Credentials data;

    @SerializedName("status")
    public Status status;

    @Keep
    public static class Credentials {
        /**
         * The initial values here stay in place when the response omits these keys, because Gson
         * builds the class with its default constructor.
         */
        @SerializedName("token")
        public String token = "";

        @SerializedName("userSecret")
        public String userSecret = "1234567";
    }

    @Keep
    public static class Status {
        @SerializedName("errorCode")
        public int errorCode;

        @SerializedName("errorMsg")
        public String errorMsg;
    }
}
