/*
 * Re-exports the generated styleable attribute arrays and attribute indices of two custom views,
 * DigitCodeWidget and RoundedTextView, as public int constants with the same names.
 */
package co.evmetec.sdk;

// Styleable attribute arrays and indices of the custom views (DigitCodeWidget, RoundedTextView).
public final class CardDumper {
    /**
     * This is the array to pass to obtainStyledAttributes; the index constants after it are
     * positions in the TypedArray that call returns.
     */
    public static final int[] DigitCodeWidget = R.styleable.DigitCodeWidget;
    public static final int DigitCodeWidget_dcw_digit_count = R.styleable.DigitCodeWidget_dcw_digit_count;
    public static final int DigitCodeWidget_dcw_edit_text_background = R.styleable.DigitCodeWidget_dcw_edit_text_background;
    public static final int DigitCodeWidget_dcw_edit_text_background_error = R.styleable.DigitCodeWidget_dcw_edit_text_background_error;
    public static final int DigitCodeWidget_dcw_isEnabled = R.styleable.DigitCodeWidget_dcw_isEnabled;
    public static final int DigitCodeWidget_dcw_text_size = R.styleable.DigitCodeWidget_dcw_text_size;
    public static final int DigitCodeWidget_dcw_type_face = R.styleable.DigitCodeWidget_dcw_type_face;
    /**
     * Same pattern for RoundedTextView: its three indices belong to this array, not to the
     * DigitCodeWidget one.
     */
    public static final int[] RoundedTextView = R.styleable.RoundedTextView;
    public static final int RoundedTextView_borderColor = R.styleable.RoundedTextView_borderColor;
    public static final int RoundedTextView_hui_borderWidth = R.styleable.RoundedTextView_hui_borderWidth;
    public static final int RoundedTextView_roundedColor = R.styleable.RoundedTextView_roundedColor;
}
