package co.evmetec.sdk;

// Layout resource ids.
public final class LayoutIds {
    public static final int ho_progress_container = R.layout.ho_progress_container;
    public static final int ho_progress_container_white_background = R.layout.ho_progress_container_white_background;
    public static final int horksdk_alert_dialog_v2 = R.layout.horksdk_alert_dialog_v2;
    public static final int horksdk_alert_dialog_v2_extra_line = R.layout.horksdk_alert_dialog_v2_extra_line;
    public static final int horksdk_fragment_card_read = R.layout.horksdk_fragment_card_read;
    public static final int horksdk_pre_order_card_list_footer = R.layout.horksdk_pre_order_card_list_footer;
    public static final int horksdk_prepaid_contract_store_grouped_contract_fragment = R.layout.horksdk_prepaid_contract_store_grouped_contract_fragment;
    public static final int horksdk_prepaid_contracts_group_row = R.layout.horksdk_prepaid_contracts_group_row;
    public static final int horksdk_prepaid_contracts_row = R.layout.horksdk_prepaid_contracts_row;
    public static final int horksdk_rk_activity = R.layout.horksdk_rk_activity;
    public static final int horksdk_rk_card_content = R.layout.horksdk_rk_card_content;
    public static final int horksdk_rk_card_content_row = R.layout.horksdk_rk_card_content_row;
    public static final int horksdk_rk_card_contract_event_charge_or_canel = R.layout.horksdk_rk_card_contract_event_charge_or_canel;
    public static final int horksdk_rk_card_read_with_tabs = R.layout.horksdk_rk_card_read_with_tabs;
    public static final int horksdk_row_coupon = R.layout.horksdk_row_coupon;
    public static final int horksdk_row_message = R.layout.horksdk_row_message;
    public static final int horksdk_row_operator = R.layout.horksdk_row_operator;
    public static final int horksdk_row_pre_paid = R.layout.horksdk_row_pre_paid;
    public static final int rk_code_coupon_checkout = R.layout.rk_code_coupon_checkout;
    public static final int rk_coupons_content = R.layout.rk_coupons_content;
    public static final int rk_gray_blue_divider = R.layout.rk_gray_blue_divider;
    public static final int rk_pre_order_activity = R.layout.rk_pre_order_activity;
    public static final int rk_pre_order_add_card = R.layout.rk_pre_order_add_card;
    public static final int rk_pre_paid_checkout = R.layout.rk_pre_paid_checkout;
    public static final int rk_pre_paid_choose_profile = R.layout.rk_pre_paid_choose_profile;
    public static final int rk_pre_paid_finish_successful = R.layout.rk_pre_paid_finish_successful;
    public static final int rk_pre_paid_fragment = R.layout.rk_pre_paid_fragment;
    public static final int rk_pre_paid_profile_type = R.layout.rk_pre_paid_profile_type;
    public static final int rk_row_chose_payment_method = R.layout.rk_row_chose_payment_method;
    public static final int rk_row_pre_order_main_list_item = R.layout.rk_row_pre_order_main_list_item;
    public static final int rk_write_predefined = R.layout.rk_write_predefined;
}
