/*
 * Holds int constants, one per name, for other code to read as LayoutIds.<name>. The class has
 * only static final int fields and no methods, so none of these values can change at run time.
 */
package app.profile;

/**
 * Each initializer is a constant expression, so javac copies the value into every class that reads
 * it; a changed value reaches those classes only when they are recompiled.
 */
public final class LayoutIds {
    /**
     * The 23 values fill 0x7f0d00d6 through 0x7f0d00ec with no gap and no repeat. They rise with
     * the ASCII order of the names: activity_profile is 0x7f0d00d6, content_profile 0x7f0d00d7,
     * date_picker 0x7f0d00d8.
     */
    public static final int profile_lib_activity_profile = 0x7f0d00d6;
    public static final int profile_lib_content_profile = 0x7f0d00d7;
    public static final int profile_lib_fragment_multi_choice = 0x7f0d00db;
    public static final int profile_lib_item_text = 0x7f0d00ea;
    public static final int profile_lib_fragment_capture = 0x7f0d00d9;
    public static final int profile_lib_fragment_webview = 0x7f0d00e2;
    public static final int profile_lib_date_picker = 0x7f0d00d8;
    public static final int profile_lib_fragment_discount_eligibility = 0x7f0d00da;
    public static final int profile_lib_fragment_submit_request_texts = 0x7f0d00e0;
    public static final int profile_lib_fragment_submit_request_student = 0x7f0d00df;
    public static final int profile_lib_fragment_text_list = 0x7f0d00e1;
    public static final int profile_lib_fragment_submit_request_attachments = 0x7f0d00de;
    public static final int profile_lib_fragment_zahav_kav_refund = 0x7f0d00e3;
    public static final int profile_lib_fragment_profile_request_approved = 0x7f0d00dc;
    public static final int profile_lib_fragment_profile_request_confirmed = 0x7f0d00dd;
    public static final int profile_lib_item_attachment = 0x7f0d00e4;
    public static final int profile_lib_item_select_options = 0x7f0d00e7;
    public static final int profile_lib_item_input_text = 0x7f0d00e6;
    public static final int profile_lib_item_select_profile = 0x7f0d00e8;
    public static final int profile_lib_item_select_single_option = 0x7f0d00e9;
    public static final int profile_lib_popup_windows_select_profile_group = 0x7f0d00ec;


    /**
     * Declaration order is not numeric order: item_card_profile, 0x7f0d00e5, falls between
     * item_attachment (e4) and item_input_text (e6).
     */
    public static final int profile_lib_item_card_profile = 0x7f0d00e5;

    public static final int profile_lib_popuo_window_select_profile = 0x7f0d00eb;
}
