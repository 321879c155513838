/*
 * Gson request body for a compensation top-up paid by credit card. type starts at 3, and the
 * private posCreditTransaction flag starts true and has no setter here. The card token, expiry
 * date and company are sent as strings alongside the card serial and validity start.
 */
package co.evmetec.sdk.network.v1.requests;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class CompensationCCTopupRequestBody {
    @SerializedName("card_serial")
    public long cardSerial;
    @SerializedName("type")
    public int type = 3;
    /**
     * A null Integer is left out of the JSON under Gson's default settings.
     */
    @SerializedName("contract_id")
    public Integer contractId;
    @SerializedName("discount")
    public int discount;
    @SerializedName("validity_start")
    public String startDate;
    @SerializedName("cc_token")
    public String creditCardToken;
    @SerializedName("cc_exp_date")
    public String creditCardExpireDate;
    @SerializedName("cc_credit_company")
    public String creditCardCompany;
    @SerializedName("posCreditTransaction")
    private boolean posCreditTransaction = true;
}
