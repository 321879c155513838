package co.evmetec.sdk.network.v1;

import P4.c_2;

import androidx.annotation.Keep;

@Keep
public class ResponseBodyV1<T> {

    public static class ResponseStatusV1 {

        @c_2("errorCode")
        public int errorCode;

        @c_2("errorMsg")
        public String errorMsg;

    }

    @c_2("status")
    public ResponseStatusV1 status;

    @c_2("data")
    public T data;

    @c_2("badParams")
    public String badParams;

}
