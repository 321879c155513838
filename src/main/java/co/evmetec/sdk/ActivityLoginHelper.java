/*
 * Shows a logout prompt whenever the activity's ConnectionViewModel reports that a new login is
 * needed. observeShouldLogin subscribes with the activity as lifecycle owner, handleShouldLogin
 * filters each emitted value, and confirming the dialog calls HOMivaRaSdkInternal.logout on that
 * same activity.
 */
package co.evmetec.sdk;

import viewmodel.ConnectionViewModel;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;

import co.evmetec.sdk.fragment.HODialogV2;

public class ActivityLoginHelper {
    public static void observeShouldLogin(AppCompatActivity activity) {
        ViewModelProvider viewModelProvider = new ViewModelProvider(activity);
        ConnectionViewModel connectionViewModel = viewModelProvider.get(ConnectionViewModel.class);
        // The activity is the lifecycle owner, so values reach the lambda only while it is active,
        // and each call registers one more observer.
        connectionViewModel.getShouldLogin().observe(activity, b -> {
            handleShouldLogin(activity, b);
        });
    }

    private static void handleShouldLogin(AppCompatActivity activity, Boolean b) {
        // A null value is logged and ignored, and false is only logged; only true opens the
        // dialog.
        if (b == null) {
            DebugLog.warn("ActivityHelper", "getShouldLogin b == null");
            return;
        }
        DebugLog.info("ActivityHelper", "should login: " + b);
        if (b) {
            // The dialog is shown under the tag "login", and the confirm callback ignores the text
            // and dialog id it receives.
            new HODialogV2.Builder(activity, 0)
                    .setTitle(SdkStringIds.sdk_logout_and_restart_auth_error_text)
                    .setPositiveButton(SdkStringIds.sdk_logout_and_restart_auth_error_positive_button)
                    .show(activity.getSupportFragmentManager(),
                            "login",
                            (t, dialogId) -> onLoginDialogConfirmed(activity, t, dialogId));
        }
    }

    private static void onLoginDialogConfirmed(AppCompatActivity activity, String t, int dialogId) {
        HOMivaRaSdkInternal sdkInternal = HOMivaRaSdkInternal.getInstance();
        sdkInternal.logout(activity);
    }
}
