package co.evmetec.sdk.network.v1;

import P4.c_2;

import androidx.annotation.Keep;

import java.io.Serializable;

@Keep
public class UploadLinksListV1 implements Serializable {

    @c_2("urls")
    public UploadLinksV1 uploadLinks;

}
