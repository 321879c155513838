/*
 * Gson request body for a compensation top-up paid in cash with a PIN code. type starts at 3, and
 * the private cashTransaction flag starts true with no setter here.
 */
package co.evmetec.sdk.network.v1.requests;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class CompensationCashTopupRequestBody {
    @SerializedName("card_serial")
    public long cardSerial;
    @SerializedName("type")
    public int type = 3;
    @SerializedName("contract_id")
    public Integer contractId;
    @SerializedName("discount")
    public int discount;
    @SerializedName("validity_start")
    public String startDate;
    @SerializedName("pin_code")
    public String pinCode;
    @SerializedName("cashTransaction")
    private boolean cashTransaction = true;
}
