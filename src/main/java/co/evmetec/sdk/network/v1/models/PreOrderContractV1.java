/*
 * Gson model of a pre-ordered contract; each field maps to the snake_case JSON key named in its
 * annotation.
 */
package co.evmetec.sdk.network.v1.models;

import com.google.gson.annotations.SerializedName;

import androidx.annotation.Keep;

import java.time.LocalDate;

/** A contract ordered ahead (charging stations), waiting to be written to the card */
@Keep
public class PreOrderContractV1 {

    @SerializedName("pre_order_id")
    public String preOrderId;

    @SerializedName("order_number")
    public String orderNumber;

    @SerializedName("card_serial_number")
    public String cardSerialNumber;

    @SerializedName("title")
    public String title;

    @SerializedName("subtitle")
    public String subtitle;

    @SerializedName("contract_name")
    public String contractName;

    @SerializedName("contract_type")
    public String contractType;

    @SerializedName("offer_price")
    public String offerPrice;

    @SerializedName("service_code")
    public String serviceCode;

    @SerializedName("charging_code")
    public String chargingCode;

    /**
     * paid_date and validity_date are dates without a time of day.
     */
    @SerializedName("paid_date")
    public LocalDate paidDate;

    @SerializedName("validity_date")
    public LocalDate validityDate;
    @SerializedName("contract_id")
    public String contractId;
    @SerializedName("topup_token")
    public String topupToken;
    /**
     * The field is named reload while the JSON key is is_reload; if the key is missing, the field
     * keeps its default of false.
     */
    @SerializedName("is_reload")
    public boolean reload;

    public boolean isReload() {
        return reload;
    }
}
