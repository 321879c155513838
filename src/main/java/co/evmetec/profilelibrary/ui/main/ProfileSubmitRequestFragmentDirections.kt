/*
 * Supplies the navigation requests out of the first submit-request screen. Two of them wrap only
 * an action id. The text-list action goes through a private NavDirections that carries the field
 * name, and callers hand each result to a NavController.
 */
package co.evmetec.profilelibrary.ui.main

import android.os.Bundle
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import app.profile.ViewIds

class ProfileSubmitRequestFragmentDirections private constructor() {
  companion object {
    fun actionToProfileSubmitRequestFragment2(): NavDirections =
        ActionOnlyNavDirections(ViewIds.action_ProfileSubmitRequestFragment_to_ProfileSubmitRequestFragment2)

    fun actionToProfileSubmitRequestTextListFragment(fieldName: String): NavDirections =
        ActionProfileSubmitRequestFragmentToProfileSubmitRequestTextListFragment(fieldName)

    fun actionToProfileRequestConfirmed(): NavDirections =
        ActionOnlyNavDirections(ViewIds.action_to_ProfileRequestConfirmedFragment)
  }

  private data class ActionProfileSubmitRequestFragmentToProfileSubmitRequestTextListFragment(
    val fieldName: String,
  ) : NavDirections {
    override fun getActionId(): Int =
        ViewIds.action_ProfileSubmitRequestFragment_to_profileSubmitRequestTextListFragment

    /**
     * A new Bundle is built on each call, and the "fieldName" key must match the argument name the
     * destination reads.
     */
    override fun getArguments(): Bundle {
        val result = Bundle()
        result.putString("fieldName", this.fieldName)
        return result
      }
  }
}
