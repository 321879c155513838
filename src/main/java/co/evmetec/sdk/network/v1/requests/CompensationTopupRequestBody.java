/*
 * Gson request body for a compensation top-up without payment fields. Unlike the cash and card
 * variants, type has no default and stays 0 unless set, and flexible price and days are sent as
 * nullable Integers.
 */
package co.evmetec.sdk.network.v1.requests;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class CompensationTopupRequestBody {
    @SerializedName("card_serial")
    public long cardSerial;
    @SerializedName("type")
    public int type;
    @SerializedName("contract_id")
    public Integer contractId;
    @SerializedName("flexible_credit_value_price")
    public Integer flexibleCreditValuePrice;
    @SerializedName("days")
    public Integer days;
    @SerializedName("validity_start")
    public String startDate;
}
