/*
 * Watches the unauthorized LiveData of the SDK repository for the activity's lifecycle and shows a
 * dialog that cannot be cancelled when it emits true. The dialog's only button closes the activity
 * through ProfileSdk. Nothing is observed when the repository or its stream is null.
 */
package app.profile.ui

import android.content.DialogInterface
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Observer
import app.profile.ProfileSdk
import co.evmetec.sdk.R

object SessionDialogHelper {

    private val TAG = "ActivityHelper"

    fun observeAuthErrors(activity: AppCompatActivity) {
        ProfileSdk.repo?.let { repo ->
            repo.unauthorized?.observe(activity, Observer { isExpired ->
                if (!isExpired) return@Observer // No need to show dialog
                // A finishing activity gets no dialog.
                if (activity.isFinishing) return@Observer

                val builder = AlertDialog.Builder(activity)
                    .setTitle(R.string.sdk_logout_and_restart_auth_error_text)
                    .setCancelable(false)

                // The content description is set on the button of the dialog once it is shown,
                // reusing the button's label text.
                builder.setPositiveButton(R.string.sdk_logout_and_restart_auth_error_positive_button) { _, _ ->
                    ProfileSdk.closeActivity(activity)
                }.show().getButton(DialogInterface.BUTTON_POSITIVE).contentDescription =
                    activity.getString(R.string.sdk_logout_and_restart_auth_error_positive_button)
            })
        }
    }
}
