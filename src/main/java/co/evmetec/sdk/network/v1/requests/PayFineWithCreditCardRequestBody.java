/*
 * Request body naming a fine by id, plus the credit card token, issuing company and expiry date
 * used to pay it.
 */
package co.evmetec.sdk.network.v1.requests;

import com.google.gson.annotations.SerializedName;

import androidx.annotation.Keep;

@Keep
public class PayFineWithCreditCardRequestBody {
    @SerializedName("fine_id")
    public Integer fineId;

    @SerializedName("cc_token")
    public String creditCardToken;

    @SerializedName("cc_credit_company")
    public String creditCardCompany;

    @SerializedName("cc_exp_date")
    public String creditCardExpireDate;
}
