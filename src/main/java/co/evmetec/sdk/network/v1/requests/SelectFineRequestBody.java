package co.evmetec.sdk.network.v1.requests;

import androidx.annotation.Keep;

@Keep
public class SelectFineRequestBody {
    @P4.c_2("fineID")
    public String fineId;

    @P4.c_2("fineDate")
    public String fineDate;

    @P4.c_2("email")
    public String email;
}
