/*
 * Fixed int identifiers named after arrays; callers use the names, not the numbers. The class
 * holds only these constants.
 */
package co.evmetec.sdk;

public final class RkArrayResIds {
    public static final int com_google_android_gms_fonts_certs = 2130903040;
    public static final int com_google_android_gms_fonts_certs_dev = 2130903041;
    public static final int com_google_android_gms_fonts_certs_prod = 2130903042;
    public static final int language_array = 2130903043;
    public static final int rk_remove_from_predfined_name = 2130903045;
}
