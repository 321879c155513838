/*
 * Supplies a navigation request without arguments toward the submit-request screen, which the
 * refund fragment below uses after both accept and decline.
 */
package co.evmetec.profilelibrary.ui.main

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import app.profile.ViewIds

class ToProfileSubmitRequestDirections private constructor() {
  companion object {
    fun actionToProfileSubmitRequest(): NavDirections =
        ActionOnlyNavDirections(ViewIds.action_to_ProfileSubmitRequestFragment)
  }
}
