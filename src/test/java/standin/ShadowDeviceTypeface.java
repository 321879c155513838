package standin;

import android.graphics.Typeface;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLegacyTypeface;

/**
 * Corrects Robolectric's legacy typeface: a font family's typeface keeps its weight (700) as its style, where a device
 * gives one of NORMAL, BOLD, ITALIC or BOLD_ITALIC; a StyleSpan of that style then fails. A weight of 600 or more is BOLD.
 */
@Implements(Typeface.class)
public class ShadowDeviceTypeface extends ShadowLegacyTypeface {

    @Implementation
    @Override
    protected int getStyle() {
        int style = super.getStyle();
        // NORMAL, BOLD, ITALIC and BOLD_ITALIC (0 to 3) pass unchanged.
        if (style <= Typeface.BOLD_ITALIC) {
            return style;
        }
        // A weight is mapped: 700 gives BOLD, 400 or 500 gives NORMAL. Italic is lost here.
        return style >= 600 ? Typeface.BOLD : Typeface.NORMAL;
    }
}
