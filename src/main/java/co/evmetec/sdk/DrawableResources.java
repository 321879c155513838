/*
 * Mixes resource types: rk_card_fill is from R.drawable and the other three are from R.color, so
 * each must be resolved with the matching resource getter.
 */
package co.evmetec.sdk;

// Colour and drawable resource ids.
public final class DrawableResources {
    public static final int login_evmetec_new_blue = R.color.login_evmetec_new_blue;
    public static final int rk_card_fill = R.drawable.rk_card_fill;
    public static final int rk_red = R.color.rk_red;
    public static final int rksdk_text_color_primary = R.color.rksdk_text_color_primary;
}
