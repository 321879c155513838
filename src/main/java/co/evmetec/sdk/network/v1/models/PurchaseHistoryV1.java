/*
 * Read-only Gson model for one purchase-history entry, covering date, price, type, product, card
 * last digits, two named entities with ids, phone and card number. Each field is exposed only
 * through a getter.
 */
package co.evmetec.sdk.network.v1.models;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import java.time.ZonedDateTime;

import java.math.BigDecimal;

@Keep
public class PurchaseHistoryV1 {

    /**
     * Gson has no built-in adapter for java.time types, so parsing purchase_date depends on the
     * Gson instance in use having one for ZonedDateTime.
     */
    @SerializedName("purchase_date")
    ZonedDateTime purchaseDate;

    @SerializedName("total_price")
    BigDecimal totalPrice;

    @SerializedName("purchase_type")
    String purchaseType;

    @SerializedName("product")
    String product;

    @SerializedName("last_digits")
    String lastDigits;

    @SerializedName("etta_name")
    String ettaName;

    @SerializedName("ettb_name")
    String ettbName;

    @SerializedName("service_type")
    String serviceType;

    @SerializedName("unique_id")
    private String uniqueId;

    @SerializedName("passenger_phone")
    private String passengerPhone;

    /**
     * The numeric ids are boxed and stay null when the key is missing, so getEtta, getEttb and
     * getMivaraNumber can return null.
     */
    @SerializedName("etta_id")
    private Integer etta;

    @SerializedName("ettb_id")
    private Integer ettb;

    @SerializedName("mivara_number")
    private Long mivaraNumber;

    public Integer getEtta() {
        return etta;
    }

    public String getEttaName() {
        return ettaName;
    }

    public Integer getEttb() {
        return ettb;
    }

    public String getEttbName() {
        return ettbName;
    }

    public String getLastDigits() {
        return lastDigits;
    }

    public String getPassengerPhone() {
        return passengerPhone;
    }

    public String getProduct() {
        return product;
    }

    public ZonedDateTime getPurchaseDate() {
        return purchaseDate;
    }

    public String getPurchaseType() {
        return purchaseType;
    }

    public Long getMivaraNumber() {
        return mivaraNumber;
    }

    public String getServiceType() {
        return serviceType;
    }

    /**
     * A BigDecimal keeps the decimal price exactly as parsed, with no binary rounding.
     */
    public BigDecimal getTotalPrice() {
        return totalPrice;
    }

    public String getUniqueId() {
        return uniqueId;
    }
}
