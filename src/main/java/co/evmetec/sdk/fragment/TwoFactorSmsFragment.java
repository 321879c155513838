/*
 * Handles the SMS code step of payment method validation. Once the digit widget reports a full
 * code, it is verified through the repository's settings. The observed status either navigates
 * back on success, offers a retry that clears the digits, or shows an error whose OK also goes
 * back.
 */
package co.evmetec.sdk.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityManager;
import android.view.inputmethod.InputMethodManager;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import co.evmetec.sdk.DebugLog;
import co.evmetec.sdk.HOMivaRaSdkInternal;
import co.evmetec.sdk.R;
import co.evmetec.sdk.repo.DataRepository;
import co.evmetec.sdk.repo.StatusHolder;
import co.evmetec.sdk.ui.hoponui.DigitCodeWidget;

public class TwoFactorSmsFragment extends Fragment implements DigitCodeWidget.DigitCodeListener {
    private DigitCodeWidget digitCodeWidget;

    /**
     * Per-digit edits are ignored; only a full code triggers verification.
     */
    @Override
    public void onDigitChanged() {
    }

    @Override
    public void onCodeEntered(String digits) {
        verifyCode(digits);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.horksdk_fragment_two_factor_auth_sms, container, false);
        return v;
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        if (getActivity() != null) {
            getActivity().setTitle(R.string.rk_payment_method_validation_title);
        }

        digitCodeWidget = view.findViewById(R.id.two_factor_auth_digitCodeWidget);
        digitCodeWidget.setDigitCodeListener(this);

        // Auto-focus and the keyboard are skipped while accessibility is on. The first digit is
        // focused both before and after requesting the soft input.
        if (getActivity() != null && !isAccessibilityEnabled(getActivity())) {
            digitCodeWidget.focusFirst();

            InputMethodManager imm = (InputMethodManager) digitCodeWidget.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(digitCodeWidget.getFirstDigitEditText(), InputMethodManager.SHOW_IMPLICIT);
            digitCodeWidget.focusFirst();
        }
    }

    private void verifyCode(String digits) {
        HOMivaRaSdkInternal rkSdk = HOMivaRaSdkInternal.getInstance();
        DataRepository repository = rkSdk.getRepository();

        // Observed with the view lifecycle owner, and each entered code starts a new observation.
        repository.getMivaraSettings().verifyCCAuthCode(digits)
                .observe(getViewLifecycleOwner(), statusHolder -> onVerifyResult(statusHolder));
    }

    private void onVerifyResult(StatusHolder statusHolder) {
        // Enabled goes back. Status 51 shows a retry dialog that clears the digits. Statuses 90
        // and -1 show an error whose OK goes back. Any other status shows nothing.
        if (statusHolder.enabled) {
            DebugLog.info("TwoFactorAuthSmsFrag", "twoFactorResult successful");
            goBack();
        } else if (statusHolder.isStatus51()) {
            showErrorDialog(getString(R.string.login_bad_code), true);
        } else if (statusHolder.isStatus90() || statusHolder.isStatusMinusOne()) {
            showErrorDialog(getString(R.string.text_error_addCreditCard_generic), false);
        }
    }

    private void goBack() {
        if (getActivity() != null)
            getActivity().onBackPressed();
    }

    private void onRetryClicked(DialogInterface dialogInterface, int i) {
        clearDigits();
    }

    private void onErrorDialogOk(DialogInterface dialogInterface, int i) {
        goBack();
    }

    void clearDigits() {
        digitCodeWidget.clear();
    }

    private void showErrorDialog(String message, boolean showRetry) {
        // Does nothing once the fragment is detached from its activity.
        if (getActivity() == null) {
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setMessage(message);
        if (showRetry) {
            builder.setPositiveButton(R.string.rk_generic_dialog_ok, this::onRetryClicked);
        } else {
            builder.setPositiveButton(R.string.server_alert_dialog_error_without_retry_ok, this::onErrorDialogOk);
        }

        builder.show();
    }

    /**
     * AccessibilityManager.isEnabled is true when any accessibility service is running.
     */
    public static boolean isAccessibilityEnabled(Context context) {
        AccessibilityManager am = (AccessibilityManager) context.getSystemService(Context.ACCESSIBILITY_SERVICE);
        return am.isEnabled();
    }
}
