package co.evmetec.sdk.network.v1.responses;

import P4.c_2;

import androidx.annotation.Keep;

@Keep
public class GenericResponseBodyV1 {
    @c_2("status")
    public ErrorStatus status;

    public static class ErrorStatus {
        @c_2("errorCode")
        public int errorCode;

        @c_2("errorMsg")
        public String errorMessage;
    }
}
