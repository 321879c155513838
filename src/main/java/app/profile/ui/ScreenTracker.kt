package app.profile.ui

import androidx.fragment.app.Fragment
import app.profile.ProfileSdk

object ScreenTracker {
    /**
     * Reports [screenName] to the SDK's screen listener, if one is set.
     */
    fun trackScreen(fragment: Fragment, screenName: String) {
        // Reads the listener on every call, so changes to it apply at once.
        ProfileSdk.screenListener?.onScreenShown(screenName)
    }
}
