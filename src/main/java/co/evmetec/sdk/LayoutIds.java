package co.evmetec.sdk;

// Layout resource ids.
public final class LayoutIds {
    public static final int ho_progress_container = R.layout.ho_progress_container;
    public static final int ho_progress_container_white_background = R.layout.ho_progress_container_white_background;
    public static final int horksdk_activity_ho_main_with_drawer = R.layout.horksdk_activity_ho_main_with_drawer;
    public static final int horksdk_activity_rk_with_drawer = R.layout.horksdk_activity_rk_with_drawer;
    public static final int horksdk_alert_dialog_v2 = R.layout.horksdk_alert_dialog_v2;
    public static final int horksdk_alert_dialog_v2_extra_line = R.layout.horksdk_alert_dialog_v2_extra_line;
    public static final int horksdk_bnb_settings_fragment = R.layout.horksdk_bnb_settings_fragment;
    public static final int horksdk_customer_support_fragment = R.layout.horksdk_customer_support_fragment;
    public static final int horksdk_fragment_card_read = R.layout.horksdk_fragment_card_read;
    public static final int horksdk_item_charging_station_text = R.layout.horksdk_item_charging_station_text;
    public static final int horksdk_login_fragment = R.layout.horksdk_login_fragment;
    public static final int horksdk_login_screen = R.layout.horksdk_login_screen;
    public static final int horksdk_rk_academy_row = R.layout.horksdk_rk_academy_row;
    public static final int horksdk_rk_activity = R.layout.horksdk_rk_activity;
    public static final int horksdk_rk_card_content = R.layout.horksdk_rk_card_content;
    public static final int horksdk_rk_card_content_row = R.layout.horksdk_rk_card_content_row;
    public static final int horksdk_rk_card_contract_event_charge_or_canel = R.layout.horksdk_rk_card_contract_event_charge_or_canel;
    public static final int horksdk_rk_card_read_with_tabs = R.layout.horksdk_rk_card_read_with_tabs;
    public static final int horksdk_row_message = R.layout.horksdk_row_message;
    public static final int rk_card_read = R.layout.rk_card_read;
    public static final int rk_card_renewal_container = R.layout.rk_card_renewal_container;
    public static final int rk_card_renewal_error_no_retry = R.layout.rk_card_renewal_error_no_retry;
    public static final int rk_card_renewal_finish = R.layout.rk_card_renewal_finish;
    public static final int rk_card_renewal_waiting = R.layout.rk_card_renewal_waiting;
    public static final int rk_card_renewal_writing = R.layout.rk_card_renewal_writing;
    public static final int rk_gray_blue_divider = R.layout.rk_gray_blue_divider;
    public static final int rk_select_academy = R.layout.rk_select_academy;
    public static final int rksdk_apply_for_profile_age_75 = R.layout.rksdk_apply_for_profile_age_75;
    public static final int rksdk_bnb_cancel_contract_button_layout = R.layout.rksdk_bnb_cancel_contract_button_layout;
    public static final int rksdk_bnb_card_content_host = R.layout.rksdk_bnb_card_content_host;
    public static final int rksdk_bnb_fragment_collection_object = R.layout.rksdk_bnb_fragment_collection_object;
    public static final int rksdk_bnb_fragment_home = R.layout.rksdk_bnb_fragment_home;
    public static final int rksdk_bnb_main_listview = R.layout.rksdk_bnb_main_listview;
    public static final int rksdk_card_read_with_sdk_menu_activity = R.layout.rksdk_card_read_with_sdk_menu_activity;
    public static final int rksdk_predefined_map = R.layout.rksdk_predefined_map;
    public static final int rksdk_student_renewal = R.layout.rksdk_student_renewal;
    public static final int rksdk_student_renewal_with_id_only = R.layout.rksdk_student_renewal_with_id_only;
    public static final int rksdk_view_date_picker = R.layout.rksdk_view_date_picker;
    public static final int rp_menu_header = R.layout.rp_menu_header;
    public static final int rp_menu_item = R.layout.rp_menu_item;
    public static final int rp_nav_footer = R.layout.rp_nav_footer;
}
