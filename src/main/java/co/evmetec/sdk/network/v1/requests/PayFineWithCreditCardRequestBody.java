package co.evmetec.sdk.network.v1.requests;

import androidx.annotation.Keep;

@Keep
public class PayFineWithCreditCardRequestBody {
    @P4.c_2("fine_id")
    public Integer fineId;

    @P4.c_2("cc_token")
    public String creditCardToken;

    @P4.c_2("cc_credit_company")
    public String creditCardCompany;

    @P4.c_2("cc_exp_date")
    public String creditCardExpireDate;
}
