/*
 * Creates the navigation request for ViewIds.toNext, passing the field name as a string argument
 * under the key "fieldName". The private constructor leaves the companion factory as the only way
 * in.
 */
package co.evmetec.profilelibrary.ui.main

import android.os.Bundle
import androidx.navigation.NavDirections
import app.profile.ViewIds

class ProfileSubmitRequestFieldDirections private constructor() {
  companion object {
    fun actionToNext(fieldName: String): NavDirections = ToNext(fieldName)
  }

  private data class ToNext(
    val fieldName: String,
  ) : NavDirections {
    override fun getActionId(): Int = ViewIds.toNext

    override fun getArguments(): Bundle {
        val result = Bundle()
        result.putString("fieldName", this.fieldName)
        return result
      }
  }
}
