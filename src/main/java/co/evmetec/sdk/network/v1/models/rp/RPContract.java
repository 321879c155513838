/*
 * Gson model of a contract that can be bought, with id, name, description, prices and a validity
 * window. The two validity bounds stay as raw strings and the two getters parse them to Date only
 * when called. Both getters share one parsing pattern and return null when a bound is absent or
 * cannot be parsed.
 */
package co.evmetec.sdk.network.v1.models.rp;

import com.google.gson.annotations.SerializedName;

import androidx.annotation.Keep;

import co.evmetec.sdk.DebugLog;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

@Keep
public class RPContract {
    @SerializedName("id")
    public int id;

    @SerializedName("name")
    public String name;

    @SerializedName("description")
    public String description;

    @SerializedName("validity_from_date")
    private String validityFromDate;

    @SerializedName("validity_until_date")
    private String validityUntilDate;

    @SerializedName("price")
    public int priceCents;

    @SerializedName("price_after_discount")
    public int priceAfterDiscount;

    private static final String TAG = "RPContract";

    /**
     * Builds a new formatter on each call, so no SimpleDateFormat instance is shared between
     * threads; it parses in the default time zone.
     */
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
            // A null string gives null without parsing; a string that does not match the pattern
            // is logged below and also yields null, so callers must handle null either way.
            validityDate = validityFromDate == null ? null : getDateFormatForParsing().parse(validityFromDate);
        } catch (ParseException e) {
            DebugLog.warnWithThrowable(TAG, "getValidityFromAsDate", e);
        }

        return validityDate;
    }

    public Date getValidityUntilAsDate() {
        Date validityDate = null;
        try {
            validityDate = validityUntilDate == null ? null : getDateFormatForParsing().parse(validityUntilDate);
        } catch (ParseException e) {
            DebugLog.warnWithThrowable(TAG, "getValidityUntilAsDate", e);
        }

        return validityDate;
    }
}
