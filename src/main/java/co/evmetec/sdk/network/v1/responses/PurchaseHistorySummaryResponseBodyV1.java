/*
 * Parses purchase history totals: the payload's history object holds one PurchaseSummaryV1 for
 * each period key, from daily_sum through custom_date_sum, each read into its own field.
 */
package co.evmetec.sdk.network.v1.responses;

import com.google.gson.annotations.SerializedName;

import androidx.annotation.Keep;

import co.evmetec.sdk.network.v1.ResponseBodyV1;
import co.evmetec.sdk.network.v1.models.PurchaseSummaryV1;

@Keep
public class PurchaseHistorySummaryResponseBodyV1 extends ResponseBodyV1<PurchaseHistorySummaryResponseBodyV1.PurchaseHistorySummaryContainer> {

    @Keep
    public static class PurchaseHistorySummaryContainer {
        @SerializedName("history")
        public PurchaseHistorySummaryHistory history;
    }

    @Keep
    public static class PurchaseHistorySummaryHistory {
        /**
         * Any period key missing from the reply leaves its field null, so callers check each sum
         * before use.
         */
        @SerializedName("daily_sum")
        public PurchaseSummaryV1 dailySum;

        @SerializedName("yesterday_sum")
        public PurchaseSummaryV1 yesterdaySum;

        @SerializedName("weekly_sum")
        public PurchaseSummaryV1 weeklySum;

        /**
         * The key prev_week_sum is read into prevWeeklySum, unlike the weekly_sum to weeklySum
         * pairing.
         */
        @SerializedName("prev_week_sum")
        public PurchaseSummaryV1 prevWeeklySum;

        @SerializedName("monthly_sum")
        public PurchaseSummaryV1 monthlySum;

        @SerializedName("prev_monthly_sum")
        public PurchaseSummaryV1 prevMonthlySum;

        @SerializedName("custom_date_sum")
        public PurchaseSummaryV1 customDateSum;
    }
}
