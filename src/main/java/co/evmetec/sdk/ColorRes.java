/*
 * Mirrors two theme attribute ids, one from this package's R and one from the platform's
 * android.R.
 */
package co.evmetec.sdk;

// Theme attribute ids.
public final class ColorRes {
    public static final int colorOnPrimary = R.attr.colorOnPrimary;
    public static final int datePickerStyle = android.R.attr.datePickerStyle;
}
