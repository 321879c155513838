package co.evmetec.sdk.network.v1.requests;

import androidx.annotation.Keep;

@Keep
public class ChargeRPCouponsRequestBody {
    public transient static final String PAYMENT_METHOD_TYPE_CREDIT_CARD = "credit";
    public transient static final String PAYMENT_METHOD_TYPE_CASH = "cash";

    @P4.c_2("payment_method_type")
    public String paymentMethodType;

    @P4.c_2("amount")
    public Long centAmount;

    @P4.c_2("ravpass_contract_id")
    public Integer contractId;

    @P4.c_2("phone")
    public String phone;

    @P4.c_2("cc_token")
    public String ccToken;

    @P4.c_2("cc_exp_date")
    public String ccExpDate;

    @P4.c_2("cc_credit_company")
    public String ccCreditCompany;

    @P4.c_2("pin_code")
    public String pinCode;
}
