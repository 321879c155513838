package co.evmetec.sdk.network.v1.responses;

import P4.c_2;

import androidx.annotation.Keep;

import co.evmetec.sdk.network.v1.ResponseBodyV1;
import co.evmetec.sdk.network.v1.models.PurchaseSummaryV1;

@Keep
public class PurchaseHistorySummaryResponseBodyV1 extends ResponseBodyV1<PurchaseHistorySummaryResponseBodyV1.PurchaseHistorySummaryContainer> {

    @Keep
    public static class PurchaseHistorySummaryContainer {
        @c_2("history")
        public PurchaseHistorySummaryHistory history;
    }

    @Keep
    public static class PurchaseHistorySummaryHistory {
        @c_2("daily_sum")
        public PurchaseSummaryV1 dailySum;

        @c_2("yesterday_sum")
        public PurchaseSummaryV1 yesterdaySum;

        @c_2("weekly_sum")
        public PurchaseSummaryV1 weeklySum;

        @c_2("prev_week_sum")
        public PurchaseSummaryV1 prevWeeklySum;

        @c_2("monthly_sum")
        public PurchaseSummaryV1 monthlySum;

        @c_2("prev_monthly_sum")
        public PurchaseSummaryV1 prevMonthlySum;

        @c_2("custom_date_sum")
        public PurchaseSummaryV1 customDateSum;
    }
}
