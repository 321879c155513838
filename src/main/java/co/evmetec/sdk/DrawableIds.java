/*
 * Mirrors drawable resource ids from R.drawable under the same names, so other packages can refer
 * to them through this class. The values are the generated ids of the build, so they are not
 * stable constants across builds.
 */
package co.evmetec.sdk;

// Drawable resource ids.
public final class DrawableIds {
    /**
     * The btn_ entries come in triples: a base drawable plus an _error variant and an _on variant
     * of it.
     */
    public static final int btn_academydoc = R.drawable.btn_academydoc;
    public static final int btn_academydoc_error = R.drawable.btn_academydoc_error;
    public static final int btn_academydoc_on = R.drawable.btn_academydoc_on;
    public static final int btn_studentcard = R.drawable.btn_studentcard;
    public static final int btn_studentcard_error = R.drawable.btn_studentcard_error;
    public static final int btn_studentcard_on = R.drawable.btn_studentcard_on;
    public static final int btn_upload_id = R.drawable.btn_upload_id;
    public static final int btn_upload_id_error = R.drawable.btn_upload_id_error;
    public static final int btn_upload_id_on = R.drawable.btn_upload_id_on;
    /**
     * card_anim and upload_loading are plain drawable ids; any animation comes from the resources
     * themselves, not from this class.
     */
    public static final int card_anim = R.drawable.card_anim;
    public static final int horksdk_google_pay_mark_800_cropped = R.drawable.horksdk_google_pay_mark_800_cropped;
    public static final int ic_expand_less = R.drawable.ic_expand_less;
    public static final int ic_expand_more = R.drawable.ic_expand_more;
    public static final int idf = R.drawable.idf;
    public static final int metrokav = R.drawable.metrokav;
    public static final int ravpass = R.drawable.ravpass;
    /**
     * The rk_dot entries are one drawable for other areas and three numbered rings.
     */
    public static final int rk_dot_other_area = R.drawable.rk_dot_other_area;
    public static final int rk_dot_ring_1 = R.drawable.rk_dot_ring_1;
    public static final int rk_dot_ring_2 = R.drawable.rk_dot_ring_2;
    public static final int rk_dot_ring_3 = R.drawable.rk_dot_ring_3;
    public static final int rk_ic_contracts_stored_value = R.drawable.rk_ic_contracts_stored_value;
    /**
     * The back arrow that PreOrderActivity sets as its toolbar navigation icon.
     */
    public static final int rksdk_baseline_arrow_back_ios_24 = R.drawable.rksdk_baseline_arrow_back_ios_24;
    public static final int rksdk_bnb_list_divider_image = R.drawable.rksdk_bnb_list_divider_image;
    public static final int rksdk_bnb_ravkavlogo = R.drawable.rksdk_bnb_ravkavlogo;
    public static final int rksdk_colored_border_and_background = R.drawable.rksdk_colored_border_and_background;
    public static final int rksdk_grey_border_and_background = R.drawable.rksdk_grey_border_and_background;
    public static final int rksdk_ic_coupon_app = R.drawable.rksdk_ic_coupon_app;
    public static final int rksdk_ic_payment_layer_credit_card = R.drawable.rksdk_ic_payment_layer_credit_card;
    public static final int rksdk_payment_layer_bit = R.drawable.rksdk_payment_layer_bit;
    public static final int shabas = R.drawable.shabas;
    public static final int taxi = R.drawable.taxi;
    public static final int ui_ic_addpayment_generalcredit_144px_white = R.drawable.ui_ic_addpayment_generalcredit_144px_white;
    public static final int upload_loading = R.drawable.upload_loading;
}
