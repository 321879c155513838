/*
 * Gson model summarizing purchases over a date range, with a count and totals split by payment
 * channel.
 */
package co.evmetec.sdk.network.v1.models;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import java.time.LocalDate;

import java.math.BigDecimal;

@Keep
public class PurchaseSummaryV1 {

    /**
     * LocalDate also needs a java.time adapter on the Gson instance in use.
     */
    @SerializedName("start_date")
    public LocalDate startDate;

    @SerializedName("end_date")
    public LocalDate endDate;

    /**
     * totalSum is a primitive int and defaults to 0, while the BigDecimal amounts below stay null
     * when their keys are absent.
     */
    @SerializedName("total_sum")
    public int totalSum;

    @SerializedName("total_amount")
    public BigDecimal totalAmount;

    @SerializedName("credit_amount")
    public BigDecimal creditAmount;

    @SerializedName("cash_amount")
    public BigDecimal cashAmount;

    @SerializedName("coupons_amount")
    public BigDecimal couponsAmount;

    @SerializedName("paybox_amount")
    public BigDecimal payboxAmount;

}
