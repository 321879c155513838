/*
 * Gson model of the transaction block. totalPrice is a decimal string from formatAmount, such as
 * "12.34", and the other fields hold fixed codes set by the factory.
 */
package co.evmetec.sdk.gpay;

import com.google.gson.annotations.SerializedName;

public class TransactionInfo {
    @SerializedName("totalPrice")
    public String totalPrice;
    @SerializedName("totalPriceStatus")
    public String totalPriceStatus;
    @SerializedName("countryCode")
    public String countryCode;
    @SerializedName("currencyCode")
    public String currencyCode;
    @SerializedName("checkoutOption")
    public String checkoutOption;
}
