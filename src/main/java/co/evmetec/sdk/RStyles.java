/*
 * Holds the id of one style, SpinnerDatePickerDialogTheme, from R.style.
 */
package co.evmetec.sdk;

// Style resource ids.
public final class RStyles {
    public static final int SpinnerDatePickerDialogTheme = R.style.SpinnerDatePickerDialogTheme;
}
