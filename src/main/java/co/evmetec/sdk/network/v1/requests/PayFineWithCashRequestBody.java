package co.evmetec.sdk.network.v1.requests;

import androidx.annotation.Keep;

@Keep
public class PayFineWithCashRequestBody {
    @P4.c_2("fine_id")
    public Integer fineId;

    @P4.c_2("pin_code")
    public String pinCode;
}
