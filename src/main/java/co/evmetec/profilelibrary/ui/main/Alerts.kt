/*
 * Builds and shows AppCompat alert dialogs on an activity and passes the user's choice on, either
 * to a result callback or to optional Runnables. The private helpers adapt dialog listener
 * signatures to those callbacks. In the generic error alert, a button press and the dismissal that
 * follows it both reach the callback, so one shared flag lets only the first result through.
 */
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
        // No dialog is shown on a finishing activity, and alertResult is then never called.
        if (activity.isFinishing) {
            return
        }
        // Shared by all three listeners, so the first result wins. Tapping Try again reports
        // Positive, and the Negative sent by the dismiss listener afterwards is dropped.
        var reported = false
        val reportOnce: (HOAlertResultType) -> Unit = { result ->
            if (!reported) {
                reported = true
                alertResult(result)
            }
        }
        val builder = AlertDialog.Builder(activity)
        builder.setTitle(StringIds.generic_error_alert_title)
        builder.setMessage(StringIds.ravpass_generic_error_check_internet_connection)
        builder.setPositiveButton(StringIds.ravpass_generic_error_button_try_again) { di, i -> dismissWithPositive(reportOnce, di, i) }
        builder.setNegativeButton(StringIds.button_cancel) { di, i -> dismissWithNegative(reportOnce, di, i) }
        // Backing out or tapping outside closes the dialog without a button, and that case is
        // reported as Negative.
        builder.setOnDismissListener { di -> invokeNegative(reportOnce, di) }
        val dialog = builder.create()
        dialog.show()
    }

    /**
     * A positive press runs positiveAction; the dialog then closes and the dismiss listener runs
     * dismissAction, so both run, positive first. With cancelable false, back and outside taps
     * cannot close it.
     */
    fun showMessageAlert(
        activity: Activity,
        title: String? = null,
        message: String? = null,
        dismissAction: Runnable? = null,
        positiveAction: Runnable? = null,
        cancelable: Boolean = true
    ) {
        val builder = AlertDialog.Builder(activity)
        builder.setTitle(title)
        builder.setMessage(message)
        builder.setPositiveButton(StringIds.generic_error_alert_button) { di, i ->
            runPositiveAction(positiveAction, di, i)
        }
        builder.setOnDismissListener {
            runDismissAction(dismissAction, it)
        }
        builder.setCancelable(cancelable)
        val dialog = builder.create()
        dialog.show()
    }
}
