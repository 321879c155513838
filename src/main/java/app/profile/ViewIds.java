/*
 * Holds int constants, one per name, that other code reads as ViewIds.<name>. The class has only
 * static final int fields and no methods or mutable state. Names mix plain words, names ending in
 * Fragment, and names starting with action_, and all of them share one numbering.
 */
package app.profile;

/**
 * Every initializer is a compile-time constant, so javac inlines it at each use; a class that
 * reads a field keeps the old number until it is recompiled.
 */
public final class ViewIds {
    /**
     * No two fields here share a value, and the values span 0x7f0a0004 to 0x7f0a0445. Values rise
     * with the ASCII order of the names rather than with declaration order: list is 0x7f0a0232,
     * list_container 0x7f0a0235, list_title 0x7f0a0239.
     */
    public static final int list = 0x7f0a0232;
    public static final int flow = 0x7f0a01cb;
    public static final int list_container = 0x7f0a0235;
    public static final int divider = 0x7f0a0169;
    public static final int viewFinder = 0x7f0a0428;
    public static final int progress = 0x7f0a0320;
    public static final int nav_host_fragment_content_main = 0x7f0a0297;
    public static final int israel_id_pass_port_chooser_container = 0x7f0a021c;
    public static final int uploaded_image_view = 0x7f0a0420;
    public static final int submit_request_icon = 0x7f0a03ca;
    public static final int submit_request_screen = 0x7f0a03cb;
    public static final int text = 0x7f0a03e6;
    public static final int profile_name = 0x7f0a031a;
    public static final int profile_icon = 0x7f0a0318;
    public static final int profile_nav_graph = 0x7f0a031b;
    public static final int add_doc_progress = 0x7f0a006e;
    public static final int delete_doc = 0x7f0a0150;
    public static final int doc_wrapper = 0x7f0a016c;
    public static final int type_card_color = 0x7f0a0417;
    public static final int type_card = 0x7f0a0416;
    public static final int submit_request_title = 0x7f0a03cc;
    public static final int docs_recycler = 0x7f0a016d;
    public static final int details_title = 0x7f0a015a;
    public static final int edit_details_recycler = 0x7f0a018e;
    public static final int group_requirements_continue = 0x7f0a01e3;
    public static final int group_requirements_title = 0x7f0a01e5;
    public static final int group_requirements_recycler = 0x7f0a01e4;
    public static final int group_requirements_cancel = 0x7f0a01e2;
    public static final int who_is_eligible = 0x7f0a0439;
    public static final int who_is_eligible_wrapper = 0x7f0a043a;


    /**
     * The ASCII ordering holds across fields declared far apart: negative_action is 0x7f0a02a5 and
     * positive_action is 0x7f0a0308, with names such as popup_container (0x7f0a0305) sorting
     * between them.
     */
    public static final int negative_action = 0x7f0a02a5;
    public static final int positive_action = 0x7f0a0308;
    public static final int radio_group_identification = 0x7f0a032c;
    public static final int datePicker = 0x7f0a0145;
    public static final int details_field_input = 0x7f0a0158;
    public static final int details_field_input_layout = 0x7f0a0159;
    public static final int profile_type_title = 0x7f0a031e;
    public static final int select_profile_name = 0x7f0a0386;
    public static final int type_details = 0x7f0a0418;
    public static final int type_name_title = 0x7f0a041a;
    public static final int camera_controls = 0x7f0a00c9;
    public static final int profile_request_confirm_action_done = 0x7f0a031c;
    public static final int popup_container = 0x7f0a0305;
    public static final int profiles_recycler = 0x7f0a031f;
    public static final int request_confirm_text1 = 0x7f0a0344;
    public static final int request_confirm_title = 0x7f0a0345;
    public static final int request_confirm_scroll = 0x7f0a0343;
    public static final int request_approved_text = 0x7f0a0342;
    public static final int approve_retry_buttons = 0x7f0a0086;
    public static final int button_approve = 0x7f0a00bb;
    public static final int button_retry = 0x7f0a00c0;
    public static final int image_capture_button = 0x7f0a020b;
    public static final int type_name = 0x7f0a0419;
    public static final int radio_israeli_id = 0x7f0a032d;
    public static final int radio_passport = 0x7f0a032e;
    public static final int select_profile_list_item_wrapper = 0x7f0a0385;
    public static final int select_profile_radio = 0x7f0a0387;
    public static final int select_profile_recycler = 0x7f0a0388;
    public static final int select_profile_wrapper = 0x7f0a038a;
    public static final int select_profile_title = 0x7f0a0389;
    public static final int select_profile_action_buttons_wrapper = 0x7f0a0382;
    public static final int continue_wrapper = 0x7f0a0118;
    public static final int select_profile_cancel = 0x7f0a0383;
    public static final int select_profile_continue = 0x7f0a0384;
    public static final int submit_request_wrapper = 0x7f0a03cd;
    public static final int scroll = 0x7f0a036f;

    public static final int discount_eligibility_progress = 0x7f0a0165;

    /**
     * Names that begin with a capital letter hold the lowest values, 0x7f0a0004 through
     * 0x7f0a000b. Upper-case ASCII letters sort before every lower-case letter, so these come
     * ahead of add_doc_progress at 0x7f0a006e.
     */
    public static final int DiscountEligibilityFragment = 0x7f0a0004;

    /**
     * The two action_DiscountEligibilityFragment_ names take 0x7f0a0041 and 0x7f0a0042.
     * action_ProfileSubmitRequestFragment2_to_… takes 0x7f0a0043, ahead of
     * action_ProfileSubmitRequestFragment_to_ProfileSubmitRequestFragment2 at 0x7f0a0044, because
     * '2' sorts before '_'.
     */
    public static final int action_DiscountEligibilityFragment_to_ProfileSubmitRequestFragment = 0x7f0a0041;

    /**
     * The six action_to_ names hold the consecutive values 0x7f0a0060 through 0x7f0a0065. They
     * follow action_cancel (0x7f0a004e) and action_continue (0x7f0a0055).
     */
    public static final int action_to_ProfileSubmitRequestStudentFragment = 0x7f0a0062;

    public static final int ProfileSubmitRequestStudentFragment = 0x7f0a000a;

    public static final int action_ProfileSubmitRequestFragment2_to_ProfileRequestConfirmedFragment = 0x7f0a0043;

    public static final int action_ProfileSubmitRequestFragment_to_ProfileSubmitRequestFragment2 = 0x7f0a0044;

    public static final int ProfileSubmitRequestTextsFragment = 0x7f0a000b;

    public static final int action_to_ProfileSubmitRequestTextsFragment = 0x7f0a0063;

    public static final int action_DiscountEligibilityFragment_to_webViewFragment = 0x7f0a0042;

    public static final int webViewFragment = 0x7f0a0435;

    public static final int ProfileRequestConfirmedFragment = 0x7f0a0008;

    public static final int profileRequestApprovedFragment = 0x7f0a0315;

    public static final int action_to_ProfileRequestConfirmedFragment = 0x7f0a0060;

    public static final int action_to_ProfileSubmitRequestFragment = 0x7f0a0061;

    public static final int ProfileSubmitRequestAttachmentsFragment = 0x7f0a0009;

    public static final int action_to_captureFragment = 0x7f0a0064;

    public static final int captureFragment = 0x7f0a00d5;

    public static final int action_ProfileSubmitRequestFragment_to_profileSubmitRequestTextListFragment = 0x7f0a0045;

    public static final int profileSubmitRequestTextListFragment = 0x7f0a0316;

    /**
     * This field holds 0x7f0a0445, the largest value in the class.
     */
    public static final int zahavKavRefundFragment = 0x7f0a0445;

    public static final int action_to_zahavKavRefundFragment = 0x7f0a0065;

    public static final int doc_title = 0x7f0a016b;

    public static final int doc_icon = 0x7f0a016a;

    public static final int action_cancel = 0x7f0a004e;

    public static final int action_continue = 0x7f0a0055;

    public static final int add_payment_method = 0x7f0a0070;

    public static final int card = 0x7f0a00d6;

    public static final int flipCamera = 0x7f0a01c9;

    public static final int list_title = 0x7f0a0239;

    public static final int toNext = 0x7f0a0400;

    public static final int toolbar = 0x7f0a0402;

    /**
     * webview is 0x7f0a0436, one above webViewFragment at 0x7f0a0435, because 'V' sorts before
     * 'v'.
     */
    public static final int webview = 0x7f0a0436;
}
