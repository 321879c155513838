package co.evmetec.profilelibrary.ui.main

import android.app.Activity
import android.content.DialogInterface
import androidx.appcompat.app.AlertDialog
import app.profile.StringIds

object Alerts {
    
    enum class HOAlertResultType {
        Positive,
        Negative,
        Dismiss
    }

    private fun dismissWithPositive(alertResult: (HOAlertResultType) -> Unit, di: DialogInterface, i: Int) {
        di.dismiss()
        alertResult(HOAlertResultType.Positive)
    }

    private fun dismissWithNegative(alertResult: (HOAlertResultType) -> Unit, di: DialogInterface, i: Int) {
        di.dismiss()
        alertResult(HOAlertResultType.Negative)
    }

    private fun invokeNegative(alertResult: (HOAlertResultType) -> Unit, di: DialogInterface) {
        alertResult(HOAlertResultType.Negative)
    }

    private fun runPositiveAction(positiveAction: Runnable?, di: DialogInterface, i: Int) {
        positiveAction?.run()
    }

    private fun runDismissAction(dismissAction: Runnable?, di: DialogInterface) {
        dismissAction?.run()
    }
    
    fun showGenericErrorAlert(activity: Activity, alertResult: (HOAlertResultType) -> Unit) {
        if (activity.isFinishing) {
            return
        }
        val builder = AlertDialog.Builder(activity)
        builder.s(StringIds.generic_error_alert_title)
        builder.h(StringIds.ravpass_generic_error_check_internet_connection)
        builder.o(StringIds.ravpass_generic_error_button_try_again) { di, i -> dismissWithPositive(alertResult, di, i) }
        builder.j(StringIds.button_cancel) { di, i -> dismissWithNegative(alertResult, di, i) }
        builder.m { di -> invokeNegative(alertResult, di) }
        val dialog = builder.a()
        dialog.show()
    }

    fun showMessageAlert(
        activity: Activity,
        title: String? = null,
        message: String? = null,
        dismissAction: Runnable? = null,
        positiveAction: Runnable? = null,
        cancelable: Boolean = true
    ) {
        val builder = AlertDialog.Builder(activity)
        builder.t(title)
        builder.i(message)
        builder.o(StringIds.generic_error_alert_button) { di, i ->
            runPositiveAction(positiveAction, di, i)
        }
        builder.m {
            runDismissAction(dismissAction, it)
        }
        builder.d(cancelable)
        val dialog = builder.a()
        dialog.show()
    }
}
