package co.evmetec.sdk;

// Layout resource ids.
public final class LayoutIds {
    public static final int ho_progress_container = R.layout.ho_progress_container;
    public static final int ho_progress_container_white_background = R.layout.ho_progress_container_white_background;
    public static final int horksdk_add_credit_card = R.layout.horksdk_add_credit_card;
    public static final int horksdk_alert_dialog_v2 = R.layout.horksdk_alert_dialog_v2;
    public static final int horksdk_alert_dialog_v2_extra_line = R.layout.horksdk_alert_dialog_v2_extra_line;
    public static final int horksdk_card_expire_date_picker = R.layout.horksdk_card_expire_date_picker;
    public static final int horksdk_countries_search_popup = R.layout.horksdk_countries_search_popup;
    public static final int horksdk_credit_card_list_item = R.layout.horksdk_credit_card_list_item;
    public static final int horksdk_fragment_card_read = R.layout.horksdk_fragment_card_read;
    public static final int horksdk_fragment_two_factor_auth_sms = R.layout.horksdk_fragment_two_factor_auth_sms;
    public static final int horksdk_payment_methods_screen = R.layout.horksdk_payment_methods_screen;
    public static final int horksdk_rk_activity = R.layout.horksdk_rk_activity;
    public static final int horksdk_rk_card_content = R.layout.horksdk_rk_card_content;
    public static final int horksdk_rk_card_content_row = R.layout.horksdk_rk_card_content_row;
    public static final int horksdk_rk_card_contract_event_charge_or_canel = R.layout.horksdk_rk_card_contract_event_charge_or_canel;
    public static final int horksdk_rk_card_read_with_tabs = R.layout.horksdk_rk_card_read_with_tabs;
    public static final int horksdk_row_message = R.layout.horksdk_row_message;
    public static final int rk_gray_blue_divider = R.layout.rk_gray_blue_divider;
}
