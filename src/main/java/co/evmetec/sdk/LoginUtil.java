/*
 * Static text helpers. They style each case-insensitive regex match in a TextView's text, strip
 * non-digits from a string, and provide a nested predicate list filter.
 */
package co.evmetec.sdk;

import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.CharacterStyle;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.widget.TextView;

import androidx.annotation.Keep;

import predicate.Predicate;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@Keep()
public class LoginUtil {
    public static void boldeningPattern(TextView textView, String regex) {
        setSpanOnMatchingText(textView, regex, new StyleSpan(Typeface.BOLD));
    }

    public static void highlightPattern(TextView textView, String regex, int color) {
        setSpanOnMatchingText(textView, regex, new ForegroundColorSpan(color));
    }

    public static String onlyNumbers(String input) {
        // Example: "05-12 3" becomes "05123". A null input throws NullPointerException.
        return input.replaceAll("[^0-9]", "");
    }

    // Applies the style to every case-insensitive match of the regex in the view's text
    private static void setSpanOnMatchingText(TextView textView, String regex, CharacterStyle style) {
        CharSequence text = textView.getText();
        // Copying into a SpannableString keeps any spans the current text already has.
        Spannable spannable = new SpannableString(text);
        // Both the pattern and the text are lowercased, which makes matching case-insensitive. The
        // match offsets are applied to the original text.
        Matcher matcher = Pattern.compile(regex.toLowerCase()).matcher(text.toString().toLowerCase());
        while (matcher.find()) {
            int start = matcher.start();
            int end = matcher.end();
            // wrap gives each match its own span object. Setting the same object again would move
            // the earlier span instead of adding a new one.
            spannable.setSpan(CharacterStyle.wrap(style), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        // Replaces the view's text with the styled copy.
        textView.setText(spannable);
    }

    public static class PredicateListFilter<T> {
        private final Predicate<T> predicate;

        public PredicateListFilter(Predicate<T> predicate) {
            this.predicate = predicate;
        }

        public List<T> filter(List<T> originList) {
            List<T> filteredList = new ArrayList<>();

            // Same filtering as ListFilter: kept elements stay in order, and the result is a new
            // list.
            for (T t : originList) {
                if (predicate.evaluate(t))
                    filteredList.add(t);
            }
            return filteredList;
        }
    }

}
