package filter;

import android.text.InputFilter;
import android.text.Spanned;

/** Keeps only the letters and digits of what is typed into a passport number field. */
public class PassportInputFilter implements InputFilter {

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        StringBuilder kept = new StringBuilder(end - start);
        boolean changed = false;
        for (int i = start; i < end; i++) {
            char c = source.charAt(i);
            if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9')) {
                kept.append(c);
            } else {
                changed = true;
            }
        }
        return changed ? kept : null;
    }
}
