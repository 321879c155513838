/*
 * Wraps the action toward the submit-request texts screen in a NavDirections without arguments,
 * reachable only through the companion factory.
 */
package co.evmetec.profilelibrary.ui.main

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import app.profile.ViewIds

class ProfileSubmitRequestTextsDirections private constructor() {
  companion object {
    fun actionToProfileSubmitRequestTexts(): NavDirections =
        ActionOnlyNavDirections(ViewIds.action_to_ProfileSubmitRequestTextsFragment)
  }
}
