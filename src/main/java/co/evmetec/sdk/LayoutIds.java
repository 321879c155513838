package co.evmetec.sdk;

// Layout resource ids.
public final class LayoutIds {
    public static final int ho_progress_container = R.layout.ho_progress_container;
    public static final int ho_progress_container_white_background = R.layout.ho_progress_container_white_background;
    public static final int horksdk_alert_dialog_v2 = R.layout.horksdk_alert_dialog_v2;
    public static final int horksdk_alert_dialog_v2_extra_line = R.layout.horksdk_alert_dialog_v2_extra_line;
    public static final int horksdk_cancel_topup_not_possible = R.layout.horksdk_cancel_topup_not_possible;
    public static final int horksdk_cancel_topup_sv_canel_done = R.layout.horksdk_cancel_topup_sv_canel_done;
    public static final int horksdk_checkout_contract_war_compensation = R.layout.horksdk_checkout_contract_war_compensation;
    public static final int horksdk_fragment_card_read = R.layout.horksdk_fragment_card_read;
    public static final int horksdk_fragment_convert_mivara_user = R.layout.horksdk_fragment_convert_mivara_user;
    public static final int horksdk_rk_activity = R.layout.horksdk_rk_activity;
    public static final int horksdk_rk_cancel_contract = R.layout.horksdk_rk_cancel_contract;
    public static final int horksdk_rk_cancel_topup = R.layout.horksdk_rk_cancel_topup;
    public static final int horksdk_rk_card_content = R.layout.horksdk_rk_card_content;
    public static final int horksdk_rk_card_content_row = R.layout.horksdk_rk_card_content_row;
    public static final int horksdk_rk_card_contract_event_charge_or_canel = R.layout.horksdk_rk_card_contract_event_charge_or_canel;
    public static final int horksdk_rk_card_read_with_tabs = R.layout.horksdk_rk_card_read_with_tabs;
    public static final int horksdk_row_message = R.layout.horksdk_row_message;
    public static final int horksdk_unlock_or_convert_stored_value = R.layout.horksdk_unlock_or_convert_stored_value;
    public static final int horksdk_war_compensation_fragment = R.layout.horksdk_war_compensation_fragment;
    public static final int rk_card_delete_contract = R.layout.rk_card_delete_contract;
    public static final int rk_delete_contract_error_no_retry = R.layout.rk_delete_contract_error_no_retry;
    public static final int rk_delete_contract_error_with_retry = R.layout.rk_delete_contract_error_with_retry;
    public static final int rk_delete_contract_finish_cash = R.layout.rk_delete_contract_finish_cash;
    public static final int rk_delete_contract_finish_credit = R.layout.rk_delete_contract_finish_credit;
    public static final int rk_delete_contract_waiting = R.layout.rk_delete_contract_waiting;
    public static final int rk_gray_blue_divider = R.layout.rk_gray_blue_divider;
    public static final int rk_write_generic_waiting = R.layout.rk_write_generic_waiting;
    public static final int rksdk_fragment_open_account_approved = R.layout.rksdk_fragment_open_account_approved;
    public static final int rksdk_fragment_pre_profile = R.layout.rksdk_fragment_pre_profile;
    public static final int rksdk_fragment_ravakv_open_account = R.layout.rksdk_fragment_ravakv_open_account;
}
