/*
 * Gson model of a top-up charge: its token, amount, charge type and barcode.
 */
package co.evmetec.sdk.network.v1.models;

import com.google.gson.annotations.SerializedName;

import java.math.BigDecimal;

public class TopupCharge {
    @SerializedName("topupToken")
    public String topupToken;

    /**
     * BigDecimal keeps the JSON amount's decimal digits exactly, with no float rounding.
     */
    @SerializedName("amount")
    public BigDecimal amount;

    @SerializedName("chargeType")
    public String chargeType;

    @SerializedName("barcode")
    public String barcode;

}
