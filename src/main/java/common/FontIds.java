/*
 * Exposes a font resource id as a plain static constant.
 */
package common;

import co.evmetec.sdk.R;

// Font resource ids.
public final class FontIds {
    public static final int profile_lib_default_bold = R.font.profile_lib_default_bold;
}
