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
    override val actionId: Int =
        ViewIds.action_ProfileSubmitRequestFragment_to_profileSubmitRequestTextListFragment

    override val arguments: Bundle
      get() {
        val result = Bundle()
        result.putString("fieldName", this.fieldName)
        return result
      }
  }
}
