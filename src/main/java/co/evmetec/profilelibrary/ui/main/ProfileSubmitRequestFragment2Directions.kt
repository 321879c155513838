/*
 * Supplies two navigation requests without arguments from the second submit-request screen, one
 * toward the confirmed screen and one toward capture, each wrapping only an action id.
 */
package co.evmetec.profilelibrary.ui.main

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import app.profile.ViewIds

class ProfileSubmitRequestFragment2Directions private constructor() {
  companion object {
    fun actionToProfileRequestConfirmed(): NavDirections =
        ActionOnlyNavDirections(ViewIds.action_ProfileSubmitRequestFragment2_to_ProfileRequestConfirmedFragment)

    fun actionToCapture(): NavDirections =
        ActionOnlyNavDirections(ViewIds.action_to_captureFragment)
  }
}
