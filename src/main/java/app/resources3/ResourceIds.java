/*
 * Integer resource id constants, each under a name that describes a browser action menu, compat
 * button or notification value. Most are assigned where they are declared and are compile-time
 * constants. The two browser action ids are blank finals set in the static initializer, which
 * changes how other code sees them.
 */
package app.resources3;

public final class ResourceIds {

    /**
     * Blank final, so not a constant expression: other classes read it at runtime instead of
     * inlining the value, and it cannot be a switch case label.
     */
    public static final int browser_actions_context_menu_max_width;
    public static final int browser_actions_context_menu_min_padding;
    public static final int compat_button_inset_horizontal_material = 2131165279;
    public static final int compat_button_inset_vertical_material = 2131165280;
    public static final int compat_button_padding_horizontal_material = 2131165281;
    public static final int compat_button_padding_vertical_material = 2131165282;
    public static final int compat_control_corner_material = 2131165283;
    public static final int compat_notification_large_icon_max_height = 2131165284;
    public static final int compat_notification_large_icon_max_width = 2131165285;
    public static final int notification_action_icon_size = 2131166218;
    public static final int notification_action_text_size = 2131166219;
    public static final int notification_big_circle_margin = 2131166220;
    public static final int notification_content_margin_start = 2131166221;
    public static final int notification_large_icon_height = 2131166222;
    public static final int notification_large_icon_width = 2131166223;
    public static final int notification_main_column_padding_top = 2131166224;
    public static final int notification_media_narrow_margin = 2131166225;
    public static final int notification_right_icon_size = 2131166226;
    public static final int notification_right_side_padding_top = 2131166227;
    public static final int notification_small_icon_background_padding = 2131166228;
    public static final int notification_small_icon_size_as_large = 2131166229;
    public static final int notification_subtext_size = 2131166230;
    public static final int notification_top_pad = 2131166231;
    public static final int notification_top_pad_large_text = 2131166232;

    static {
        // Each blank final must be assigned exactly once here or the class does not compile.
        browser_actions_context_menu_max_width = 2131165273;
        browser_actions_context_menu_min_padding = 2131165274;
    }
}
