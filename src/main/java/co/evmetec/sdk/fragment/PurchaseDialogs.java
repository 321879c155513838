/*
 * Shows purchase failures on the activity's support fragment manager. A server error goes through
 * ErrorDialog's showServerError. No response, a card payment error and a verification timeout each
 * show a one-button HODialogV2 that differs only in its message. All three share one title and the
 * tag DialogPurchaseMivaRaError.
 */
package co.evmetec.sdk.fragment;

import androidx.fragment.app.FragmentActivity;

import co.evmetec.sdk.SdkStringIds;

/** The dialogs of a purchase that failed: ErrorDialog's server error, and a purchase that got no answer. */
public class PurchaseDialogs extends ErrorDialog {

    /**
     * Kept for its support fragment manager, which the three dialog methods below show their
     * dialogs on.
     */
    private final FragmentActivity activity;

    public PurchaseDialogs(FragmentActivity activity) {
        super(activity);
        this.activity = activity;
    }

    /**
     * Adds nothing to showServerError; code, tag and listener pass through unchanged.
     */
    public void showPurchaseError(int resultCode, String resultTag, HODialogV2.HoDialogListener listener) {
        showServerError(resultCode, resultTag, listener);
    }

    public void showNoResponse() {
        new HODialogV2.Builder(activity, 0)
                .setTitle(SdkStringIds.server_alert_dialog_error_without_retry_title)
                .setMessage(SdkStringIds.server_alert_dialog_error_without_retry_message_no_error_number)
                .setPositiveButton(SdkStringIds.server_alert_dialog_error_without_retry_ok)
                .show(activity.getSupportFragmentManager(), "DialogPurchaseMivaRaError", null);
    }

    public void showGooglePayError() {
        new HODialogV2.Builder(activity, 0)
                .setTitle(SdkStringIds.server_alert_dialog_error_without_retry_title)
                .setMessage(SdkStringIds.payment_credit_card_error)
                .setPositiveButton(SdkStringIds.server_alert_dialog_error_without_retry_ok)
                .show(activity.getSupportFragmentManager(), "DialogPurchaseMivaRaError", null);
    }

    public void showVerificationTimeout() {
        new HODialogV2.Builder(activity, 0)
                .setTitle(SdkStringIds.server_alert_dialog_error_without_retry_title)
                .setMessage(SdkStringIds.rk_error_timeout)
                .setPositiveButton(SdkStringIds.server_alert_dialog_error_without_retry_ok)
                .show(activity.getSupportFragmentManager(), "DialogPurchaseMivaRaError", null);
    }
}
