/*
 * Static lookups that turn receipt label ids into strings through Context.getString. Each call
 * reads resources again, so the text follows the configuration of the Context passed in. The five
 * nullLabel methods ignore the Context and return null, and Receipt stores those nulls unchanged.
 * getString throws Resources.NotFoundException if an id does not resolve.
 */
package co.evmetec.sdk;

import android.content.Context;

public class ReceiptStrings {
    public static String couponChargeLabel(Context context) {
        return context.getString(SdkStringIds.rk_pos_receipt_charge_coupon);
    }

    /**
     * Used both by the Receipt constructor and by the default branch of Receipt.Builder.build.
     */
    public static String titleText(Context context) {
        return context.getString(SdkStringIds.rk_pos_receipt_title);
    }

    public static String creditCardTitle(Context context) {
        return context.getString(SdkStringIds.rk_pos_receipt_title_credit_card);
    }

    public static String posName(Context context) {
        return context.getString(SdkStringIds.rk_pos_receipt_title_posname);
    }

    public static String cashLabel(Context context) {
        return context.getString(SdkStringIds.rk_pos_receipt_cash);
    }

    public static String creditChargeLabel(Context context) {
        return context.getString(SdkStringIds.rk_pos_receipt_charge_credit);
    }

    /**
     * Returns null without reading context, so a null context is accepted here.
     */
    public static String nullLabel1(Context context) {
        return null;
    }

    public static String nullLabel2(Context context) {
        return null;
    }

    public static String cashChargeLabel(Context context) {
        return context.getString(SdkStringIds.rk_pos_receipt_charge_cash);
    }

    public static String nullLabel3(Context context) {
        return null;
    }

    public static String dateTitle(Context context) {
        return context.getString(SdkStringIds.rk_pos_receipt_title_date);
    }

    /**
     * Receipt stores this null in nullLabelP.
     */
    public static String nullLabel4(Context context) {
        return null;
    }

    public static String priceTitle(Context context) {
        return context.getString(SdkStringIds.rk_pos_receipt_title_price);
    }

    /**
     * Receipt.Builder uses this price label for both new-student and pre-order receipts.
     */
    public static String cancelPriceTitle(Context context) {
        return context.getString(SdkStringIds.rk_pos_receipt_cancel_title_price);
    }

    /**
     * Becomes the receipt title when Receipt.Builder is given newStudent true.
     */
    public static String cancelTitle(Context context) {
        return context.getString(SdkStringIds.rk_pos_receipt_cancel_title);
    }

    /**
     * Used as the pre-order receipt title in Receipt.Builder, so that title is null.
     */
    public static String nullLabel5(Context context) {
        return null;
    }

    /**
     * Feeds the Receipt constructor's profileTitle field.
     */
    public static String profileTitle(Context context) {
        return context.getString(SdkStringIds.pos_receipt_title_profile);
    }

    public static String operatorName(Context context) {
        return context.getString(SdkStringIds.rk_pos_receipt_operator_name);
    }

    public static String endDateLabel(Context context) {
        return context.getString(SdkStringIds.pos_receipt_title_end_date);
    }

    public static String numberOfPayments(Context context) {
        return context.getString(SdkStringIds.rk_pos_receipt_number_of_payments);
    }

    public static String startDateLabel(Context context) {
        return context.getString(SdkStringIds.pos_receipt_title_start_date);
    }

    public static String mivaRaTitle(Context context) {
        return context.getString(SdkStringIds.rk_pos_receipt_title_mivara_number);
    }
}
