/*
 * Fixed int identifiers named after menus, so callers use names rather than the numbers; the class
 * holds only these constants.
 */
package co.evmetec.sdk;

public final class MenuResIds {
    public static final int activity_ho_main = 2131689472;
    public static final int areas_map_menu = 2131689473;
    public static final int areas_names_menu = 2131689474;
    public static final int menu_home_button = 2131689475;
    public static final int payment_menu = 2131689478;
    public static final int rk_card_content_menu = 2131689479;
    public static final int rp_tabs_menu = 2131689480;
    public static final int search_menu = 2131689481;
}
