/*
 * Request body for charging a contract purchase, with payment method, amount, contract id, phone,
 * credit card token, expiry and issuer, and a pin code.
 */
package co.evmetec.sdk.network.v1.requests;

import com.google.gson.annotations.SerializedName;

import androidx.annotation.Keep;

@Keep
public class ChargeRPCouponsRequestBody {
    /**
     * Static and transient, so Gson never writes these; they are the two values this class offers
     * for paymentMethodType.
     */
    public transient static final String PAYMENT_METHOD_TYPE_CREDIT_CARD = "credit";
    public transient static final String PAYMENT_METHOD_TYPE_CASH = "cash";

    @SerializedName("payment_method_type")
    public String paymentMethodType;

    @SerializedName("amount")
    public Long centAmount;

    @SerializedName("ravpass_contract_id")
    public Integer contractId;

    @SerializedName("phone")
    public String phone;

    @SerializedName("cc_token")
    public String ccToken;

    @SerializedName("cc_exp_date")
    public String ccExpDate;

    @SerializedName("cc_credit_company")
    public String ccCreditCompany;

    @SerializedName("pin_code")
    public String pinCode;
}
