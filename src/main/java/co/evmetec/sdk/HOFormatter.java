/*
 * Formats prices as English-locale text. The currencyCode overloads produce currency-formatted
 * strings, and the other two produce plain "#0.00" numbers. The long overloads treat the argument
 * as hundredths and divide it by 100 first.
 */
package co.evmetec.sdk;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.util.Currency;
import java.util.Locale;

@Keep
public class HOFormatter {

    public static String priceFormat(@NonNull BigDecimal price, String currencyCode) {
        // Currency.getInstance throws IllegalArgumentException for a code that is not an ISO 4217
        // currency code.
        Currency currency = Currency.getInstance(currencyCode);
        NumberFormat nf = NumberFormat.getCurrencyInstance(Locale.ENGLISH);
        nf.setCurrency(currency);
        // The currency symbol and number of decimals come from the Currency, e.g. 12.5 with "USD"
        // gives "$12.50".
        return nf.format(price);
    }

    public static String priceFormat(@NonNull BigDecimal price) {
        DecimalFormatSymbols formatSymbols = new DecimalFormatSymbols(Locale.ENGLISH);
        // Pattern "#0.00" keeps at least one integer digit, exactly two decimals and no grouping,
        // e.g. 1234.567 gives "1234.57".
        final DecimalFormat decimalFormat = new DecimalFormat("#0.00", formatSymbols);
        return decimalFormat.format(price);
    }

    public static String priceFormat(long agorot, String currencyCode) {
        Currency currency = Currency.getInstance(currencyCode);
        NumberFormat nf = NumberFormat.getCurrencyInstance(Locale.ENGLISH);
        nf.setCurrency(currency);
        // Float division before widening to double, e.g. 1250 gives 12.5 and then "$12.50" for
        // "USD".
        final double sheqels = agorot / 100F;
        return nf.format(sheqels);
    }

    public static String priceFormat(long agorot) {
        DecimalFormatSymbols formatSymbols = new DecimalFormatSymbols(Locale.ENGLISH);
        final DecimalFormat decimalFormat = new DecimalFormat("#0.00", formatSymbols);
        // E.g. 5 gives 0.05, formatted as "0.05"; -250 gives "-2.50".
        final float sheqels = agorot / 100F;
        return decimalFormat.format(sheqels);
    }
}
