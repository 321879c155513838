package co.evmetec.sdk.network.v1.models.rp;

import P4.c_2;

import androidx.annotation.Keep;

import co.evmetec.sdk.DebugLog;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

@Keep
public class RPContract {
    @c_2("id")
    public int id;

    @c_2("name")
    public String name;

    @c_2("description")
    public String description;

    @c_2("validity_from_date")
    private String validityFromDate;

    @c_2("validity_until_date")
    private String validityUntilDate;

    @c_2("price")
    public int priceCents;

    @c_2("price_after_discount")
    public int priceAfterDiscount;

    private static final String TAG = "RPContract";

    private SimpleDateFormat getDateFormatForParsing() {
        return new SimpleDateFormat("yyyy-MM-dd hh:mm:ss", Locale.ENGLISH);
    }

    public RPContract(int id, int priceCents, String name, String description) {
        this.id = id;
        this.priceCents = priceCents;
        this.name = name;
        this.description = description;
    }

    public Date getValidityFromAsDate() {
        Date validityDate = null;
        try {
            validityDate = getDateFormatForParsing().parse(validityFromDate);
        } catch (ParseException e) {
            DebugLog.warnWithThrowable(TAG, "getValidityFromAsDate", e);
        }

        return validityDate;
    }

    public Date getValidityUntilAsDate() {
        Date validityDate = null;
        try {
            validityDate = getDateFormatForParsing().parse(validityUntilDate);
        } catch (ParseException e) {
            DebugLog.warnWithThrowable(TAG, "getValidityUntilAsDate", e);
        }

        return validityDate;
    }
}
