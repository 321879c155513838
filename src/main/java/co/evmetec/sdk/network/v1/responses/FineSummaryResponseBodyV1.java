package co.evmetec.sdk.network.v1.responses;

import P4.c_2;

import androidx.annotation.Keep;

import co.evmetec.sdk.network.v1.ResponseBodyV1;

import java.math.BigDecimal;

@Keep
public class FineSummaryResponseBodyV1 extends ResponseBodyV1<FineSummaryResponseBodyV1.FineSummaryV1> {
    @Keep
    public static class FineSummaryV1 {

        @c_2("total_cash")
        public BigDecimal totalCash;

        @c_2("total_credit")
        public BigDecimal totalCredit;

    }
}
