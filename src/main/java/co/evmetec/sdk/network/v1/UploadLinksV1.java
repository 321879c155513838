package co.evmetec.sdk.network.v1;

import P4.c_2;

import androidx.annotation.Keep;

@Keep
public class UploadLinksV1 {

    @c_2("mivaRaDoc")
    public String mivaraDoc;
    @c_2("studentDoc")
    public String studentCard;
    @c_2("idDoc")
    public String idDoc;
    @c_2("academicDoc")
    public String academicDoc;

}
