package co.evmetec.sdk.network.v1;

import P4.c_2;

import androidx.annotation.Keep;

@Keep
public class MivaraStatusV1 {

    @c_2("errorCode")
    public int errorCode;

    @c_2("errorMsg")
    public String errorMsg;

}
