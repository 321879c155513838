package co.evmetec.sdk;

// Layout resource ids.
public final class LayoutIds {
    public static final int ho_progress_container = R.layout.ho_progress_container;
    public static final int ho_progress_container_white_background = R.layout.ho_progress_container_white_background;
    public static final int horksdk__mivara_write_writing = R.layout.horksdk__mivara_write_writing;
    public static final int horksdk_alert_dialog_v2 = R.layout.horksdk_alert_dialog_v2;
    public static final int horksdk_alert_dialog_v2_extra_line = R.layout.horksdk_alert_dialog_v2_extra_line;
    public static final int horksdk_checkout_contract_local_payment = R.layout.horksdk_checkout_contract_local_payment;
    public static final int horksdk_contract_store_contracts_fragment = R.layout.horksdk_contract_store_contracts_fragment;
    public static final int horksdk_contract_store_contracts_item = R.layout.horksdk_contract_store_contracts_item;
    public static final int horksdk_contract_store_grouped_contract_fragment = R.layout.horksdk_contract_store_grouped_contract_fragment;
    public static final int horksdk_contract_store_main = R.layout.horksdk_contract_store_main;
    public static final int horksdk_fragment_card_read = R.layout.horksdk_fragment_card_read;
    public static final int horksdk_payment_layer_item = R.layout.horksdk_payment_layer_item;
    public static final int horksdk_preorder_contract_store_contracts_item = R.layout.horksdk_preorder_contract_store_contracts_item;
    public static final int horksdk_preorder_row_stored_value = R.layout.horksdk_preorder_row_stored_value;
    public static final int horksdk_rk_activity = R.layout.horksdk_rk_activity;
    public static final int horksdk_rk_card_content = R.layout.horksdk_rk_card_content;
    public static final int horksdk_rk_card_content_row = R.layout.horksdk_rk_card_content_row;
    public static final int horksdk_rk_card_contract_event_charge_or_canel = R.layout.horksdk_rk_card_contract_event_charge_or_canel;
    public static final int horksdk_rk_card_read_with_tabs = R.layout.horksdk_rk_card_read_with_tabs;
    public static final int horksdk_row_message = R.layout.horksdk_row_message;
    public static final int horksdk_row_operator = R.layout.horksdk_row_operator;
    public static final int horksdk_row_stored_value = R.layout.horksdk_row_stored_value;
    public static final int horksdk_unlock_or_convert_stored_value_error_no_retry = R.layout.horksdk_unlock_or_convert_stored_value_error_no_retry;
    public static final int horksdk_unlock_or_convert_stored_value_finish = R.layout.horksdk_unlock_or_convert_stored_value_finish;
    public static final int horksdv_flexible_credit_dialog = R.layout.horksdv_flexible_credit_dialog;
    public static final int rk_card_write = R.layout.rk_card_write;
    public static final int rk_delete_contract_writing = R.layout.rk_delete_contract_writing;
    public static final int rk_gray_blue_divider = R.layout.rk_gray_blue_divider;
    public static final int rk_pre_paid_store = R.layout.rk_pre_paid_store;
    public static final int rk_pre_paid_values = R.layout.rk_pre_paid_values;
    public static final int rk_pre_purchase_write_error_no_retry = R.layout.rk_pre_purchase_write_error_no_retry;
    public static final int rk_pre_purchase_write_error_with_retry = R.layout.rk_pre_purchase_write_error_with_retry;
    public static final int rk_pre_purchase_write_waiting = R.layout.rk_pre_purchase_write_waiting;
    public static final int rk_ring_child = R.layout.rk_ring_child;
    public static final int rk_ring_group = R.layout.rk_ring_group;
    public static final int rk_shop_value = R.layout.rk_shop_value;
    public static final int rk_write_error_no_retry = R.layout.rk_write_error_no_retry;
    public static final int rk_write_error_with_retry = R.layout.rk_write_error_with_retry;
    public static final int rk_write_finish = R.layout.rk_write_finish;
    public static final int rk_write_waiting = R.layout.rk_write_waiting;
    public static final int rksdk_checkout_contract_app_payment = R.layout.rksdk_checkout_contract_app_payment;
}
