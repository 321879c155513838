/*
 * Keeps process-wide settings and callbacks for the profile flow and builds the shared
 * PLDataRepository from them. Callers set the server URL, client id, card description and either
 * papiToken or requestData, then call setupRepo, which copies the remaining settings into the
 * repository. Later changes to these fields reach the repository only through another setupRepo
 * call. closeActivity resets the unauthorized value, drops the repository and finishes the screen
 * as cancelled.
 */
package app.profile

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.appcompat.app.AppCompatActivity
import co.evmetec.profilelibrary.network.EvmeTecCardDesc
import co.evmetec.profilelibrary.network.PLMivaraStatus
import profile.ProfileRepository
import profile.MivaraCredentials
import profile.MivaraTokenSource

object ProfileSdk {
    private const val TAG = "ProfileSDK"
    var groupId: Int? = null
    var requestData: MivaraCredentials? = null
    var cardDesc: EvmeTecCardDesc? = null
    var mivaraStatus: PLMivaraStatus? = null
    var papiToken: String? = null
    /**
     * Assigned only inside this object: setupRepo creates it and closeActivity clears it.
     */
    internal var repo: PLDataRepository? = null
        private set
    var serverUrl: String? = null
    var clientId: String? = null
    var locale: String? = null
    var appVersion: String? = null
    var offlineMode: Boolean = false
    private var forceRefresh: Boolean = false
    private var showProgress: Boolean = true
    private var enableRetry: Boolean = true
    private var disableAnalytics: Boolean = false
    var listener: ProfileCallback? = null
    var onSessionExpired: (() -> ToggleState)? = null
    var resultIntent: Intent? = null
    var screenListener: ScreenListener? = null


    fun closeActivity(activity: AppCompatActivity) {
        // Set before the reference is dropped, since afterwards the value can no longer be reached
        // through repo.
        repo?.unauthorized?.setValue(false)
        repo = null

        activity.setResult(Activity.RESULT_CANCELED)
        activity.finish()
    }

    fun setLogEnabled(enabled: Boolean) {
        // The flag is set first, so this log line already follows the new setting.
        AppLog.enabled = enabled
        AppLog.info(TAG, "set enableLog $enabled")
    }

    fun setupRepo(context: Context) {
        AppLog.info(TAG, "setupRepo")
        // Without a server URL, client id or card description the method returns early and leaves
        // any existing repo untouched.
        val srvUrl = serverUrl?: return
        val cltId = clientId?: return
        val desc = cardDesc?: return
        val papiToken = papiToken
        val credentials = requestData

        // papiToken wins when both it and requestData are set; with neither, nothing is built and
        // the setters below act on the previous repo, if any.
        if (papiToken != null) {
            AppLog.debug(TAG, "setupRepo using papi token")
            repo = PLDataRepository(ProfileRepository(context, srvUrl, papiToken), cltId, cardDesc = desc, mivaraStatus = mivaraStatus)
        } else if (credentials != null){
            AppLog.debug(TAG, "setupRepo using rk token")
            repo = PLDataRepository(MivaraTokenSource(context, srvUrl, credentials.accessToken, credentials.refreshToken), cltId, cardDesc = desc, mivaraStatus = mivaraStatus)
        }

        repo?.setEmail(appVersion)
        repo?.setPhone(locale)
        repo?.setPendingCode(groupId)
        repo?.setInitialized(offlineMode)
        repo?.setRequestPending(forceRefresh)
        repo?.useRequirements = enableRetry
        repo?.checkProfiles = showProgress
        repo?.isFlagged = disableAnalytics
    }
}
