/*
 * Parses the fine summary payload, reading total_cash and total_credit as BigDecimal so decimal
 * amounts stay exact instead of passing through floating point.
 */
package co.evmetec.sdk.network.v1.responses;

import com.google.gson.annotations.SerializedName;

import androidx.annotation.Keep;

import co.evmetec.sdk.network.v1.ResponseBodyV1;

import java.math.BigDecimal;

@Keep
public class FineSummaryResponseBodyV1 extends ResponseBodyV1<FineSummaryResponseBodyV1.FineSummaryV1> {
    @Keep
    public static class FineSummaryV1 {

        @SerializedName("total_cash")
        public BigDecimal totalCash;

        @SerializedName("total_credit")
        public BigDecimal totalCredit;

    }
}
