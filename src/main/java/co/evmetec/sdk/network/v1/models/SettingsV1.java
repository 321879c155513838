/*
 * Gson model for server settings. It mixes boxed fields that can be null with primitives that fall
 * back to 0 or false when their keys are missing.
 */
package co.evmetec.sdk.network.v1.models;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class SettingsV1 {

    /**
     * An Integer, so an absent value arrives as null rather than 0.
     */
    @SerializedName("mivara_contract_cancellation_days_allowed")
    public Integer rkContractCancelDays;

    /**
     * A primitive int, so a missing key gives 0 minutes.
     */
    @SerializedName("kiosk_cash_code_validation_interval")
    public int kioskCashCodeValidationIntervalMinutes;

    @SerializedName("leo_coupons_activated")
    public boolean leoCouponsActivated;

    /**
     * A Double, and null when absent.
     */
    @SerializedName("kiosk_max_coupon_transaction")
    public Double kioskMaxCouponTransaction;

    @SerializedName("new_refund_procedure_enabled")
    public boolean newRefundProcedure;
}
