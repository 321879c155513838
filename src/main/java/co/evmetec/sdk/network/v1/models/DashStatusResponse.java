package co.evmetec.sdk.network.v1.models;

import com.google.gson.annotations.SerializedName;

/**
 * Reads the status part of a response, renaming errorCode and errorMsg to code and errorMessage. A
 * missing errorCode leaves code at 0.
 */
public class DashStatusResponse {
    public static class Status2 {
        @SerializedName("errorCode")
        public int code;

        @SerializedName("errorMsg")
        public String errorMessage;
    }

    @SerializedName("status")
    public Status2 status;
}
