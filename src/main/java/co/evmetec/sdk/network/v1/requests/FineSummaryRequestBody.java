package co.evmetec.sdk.network.v1.requests;

import androidx.annotation.Keep;

import j$.time.LocalDate;

@Keep
public class FineSummaryRequestBody {
    @P4.c_2("from_date")
    public LocalDate fromDate;

    @P4.c_2("to_date")
    public LocalDate toDate;

    public FineSummaryRequestBody(LocalDate from, LocalDate to) {
        this.fromDate = from;
        this.toDate = to;
    }
}
