/*
 * Reports screen entries to the SDK: trackScreen calls the report extension, which forwards the
 * name to sendEnterScreen.
 */
package co.evmetec.sdk.fragment

import androidx.fragment.app.Fragment
import co.evmetec.sdk.HOMivaRaSdk

object ScreenTracker {
    /** report current screen */
    fun Fragment.report(screenName: String) {
        HOMivaRaSdk.getInstance().sendEnterScreen(screenName)
    }

    fun trackScreen(fragment: Fragment, screenName: String) = fragment.report(screenName)
}
