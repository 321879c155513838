/*
 * Gson model for one fine as the server returns it, with its status, event time, reason, payment
 * time, holder name, price and codes.
 */
package co.evmetec.sdk.network.v1.models;

import com.google.gson.annotations.SerializedName;

public class FineRecord {
    /**
     * Boxed, so a missing or null fineID stays null, while the primitive fields stay 0 when their
     * keys are absent.
     */
    @SerializedName("fineID")
    public Integer fineId;

    @SerializedName("statusID")
    public int statusId;

    @SerializedName("statusDesc")
    public String statusDesc;

    @SerializedName("eventDate")
    public String eventDate;

    @SerializedName("eventTime")
    public String eventTime;

    @SerializedName("reasonDesc")
    public String reasonDesc;

    @SerializedName("payDateTime")
    public String payDateTime;

    @SerializedName("firstName")
    public String firstName;

    @SerializedName("lastName")
    public String lastName;

    @SerializedName("price")
    public float price;

    @SerializedName("errorCode")
    public int errorCode;

    @SerializedName("repNo")
    public long repNo;

    @SerializedName("lineCode")
    public int lineCode;
}
