/*
 * Shows the SDK's error and warning dialogs on behalf of a FragmentActivity, which also resolves
 * their strings and hosts them. Most dialogs use HODialogV2 through the activity's support
 * fragment manager, with a fixed or caller-given tag. The loading failure uses EvmeTecDialog
 * instead, and the write-service failure uses a plain AlertDialog.
 */
package co.evmetec.sdk.fragment;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;

import co.evmetec.sdk.SdkStringIds;
import co.evmetec.sdk.ui.hoponui.EvmeTecDialog;

public class ErrorDialog {

    private final FragmentActivity fragment;

    public ErrorDialog(FragmentActivity fragment) {
        this.fragment = fragment;
    }

    private FragmentActivity getFragment() {
        return fragment;
    }

    @NonNull
    private String getStringById(int param) {
        return fragment.getString(param);
    }

    /**
     * These empty handlers let dialogs be shown with a callback that takes no action.
     */
    private static void onRetryClick(View view) {
        // nothing to do
    }

    private static void onMaxCcResult(String tag, int result) {}

    private static void onProfileLimitResult(String tag, int result) {}

    // wrapper method
    @NonNull
    public final String getFormattedString(int paramInt, Object... paramArgs) {
        // paramArgs become the format arguments of the string resource.
        return fragment.getString(paramInt, paramArgs);
    }

    /**
     * Inserts the HTTP code into the message. resultTag and listener go to HODialogV2 unchanged,
     * so the caller handles the result.
     */
    public void showServerError(int httpErrorCode, String resultTag, HODialogV2.HoDialogListener listener) {
        new HODialogV2.Builder(getFragment(), 0)
                .setTitle(SdkStringIds.server_alert_dialog_error_without_retry_title)
                .setMessage(getFormattedString(SdkStringIds.server_alert_dialog_error_without_retry_message, httpErrorCode))
                .setPositiveButton(SdkStringIds.server_alert_dialog_error_without_retry_ok)
                .show(fragment.getSupportFragmentManager(), resultTag, listener);
    }

    void showLoadingFailed(String defaultMessage) {
        // A null message falls back to the default loading-failed text; any non-null message, even
        // an empty one, is shown as given.
        String errorMessage = defaultMessage == null ? getStringById(SdkStringIds.rk_loading_failed_message): defaultMessage;
        new EvmeTecDialog(getFragment())
                .setOnButtonClick(ErrorDialog::onRetryClick)
                .setTitle(SdkStringIds.rk_loading_failed)
                .setMessage(errorMessage)
                .show();
    }

    void showOpenWriteServiceFailure() {
        // A plain AlertDialog whose OK button only dismisses it.
        new AlertDialog.Builder(getFragment()).setMessage(SdkStringIds.rk_fail_reason_open_write_service)
                .setPositiveButton(SdkStringIds.rk_ok, (dialogInterface, i) -> dialogInterface.dismiss())
                .show();
    }

    public void clearDialogs() {}

    public void showMaxCcUsageExceeded() {
        new HODialogV2.Builder(getFragment(), 0)
                .setTitle(SdkStringIds.alert_max_cc_title)
                .setMessage(SdkStringIds.alert_max_cc_message)
                .setPositiveButton(SdkStringIds.alert_max_cc_positive_button)
                .show(fragment.getSupportFragmentManager(), "showAlertMaxCCUsageExceeded", ErrorDialog::onMaxCcResult);
    }

    public void showCardWriteError() {
        new HODialogV2.Builder(getFragment(), 0)
                .setTitle(SdkStringIds.rk_redirecting_to_card_write_title_error)
                .setMessage(getStringById(SdkStringIds.rk_redirecting_to_card_write_message_error))
                .setPositiveButton(SdkStringIds.rk_redirecting_to_card_write_positive_button_error)
                .show(fragment.getSupportFragmentManager(), "showErrorAlert", null);
    }

    /**
     * Offers confirm and cancel, but both results go to onProfileLimitResult, which ignores them.
     */
    public void showProfileLimitReached() {
        new HODialogV2.Builder(getFragment(), 0)
                .setTitle(SdkStringIds.max_discount_profiles_reached_error)
                .setPositiveButton(SdkStringIds.payment_confirm)
                .setNegativeButton(SdkStringIds.rk_cancel)
                .show(fragment.getSupportFragmentManager(), "predefinedFailProfileLimit", ErrorDialog::onProfileLimitResult);
    }
}
