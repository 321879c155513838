/*
 * Request body holding a from date and a to date; the constructor stores them as given and does
 * not check their order.
 */
package co.evmetec.sdk.network.v1.requests;

import com.google.gson.annotations.SerializedName;

import androidx.annotation.Keep;

import java.time.LocalDate;

@Keep
public class FineSummaryRequestBody {
    @SerializedName("from_date")
    public LocalDate fromDate;

    @SerializedName("to_date")
    public LocalDate toDate;

    public FineSummaryRequestBody(LocalDate from, LocalDate to) {
        this.fromDate = from;
        this.toDate = to;
    }
}
