/*
 * Navigation arguments that carry one required fieldName string. fromBundle reads it back and
 * throws IllegalArgumentException when the key is absent or its value is null, so a built instance
 * always holds a non-null name.
 */
package app.profile.ui

import android.os.Bundle
import androidx.navigation.NavArgs

data class ProfileSubmitRequestTextListFragmentArgs(
  val fieldName: String
) : NavArgs {
  companion object {
    @JvmStatic
    fun fromBundle(bundle: Bundle): ProfileSubmitRequestTextListFragmentArgs {
      bundle.classLoader = ProfileSubmitRequestTextListFragmentArgs::class.java.classLoader
      val `fieldName` = if (bundle.containsKey("fieldName")) {
        val fieldName = bundle.getString("fieldName")
        if (fieldName == null) {
          throw IllegalArgumentException("Argument \"fieldName\" is marked as non-null but was passed a null value.")
        } else {
          fieldName
        }
      } else {
        throw IllegalArgumentException("Required argument \"fieldName\" is missing and does not have an android:defaultValue")
      }
      return ProfileSubmitRequestTextListFragmentArgs(
          `fieldName` = `fieldName`
      )
    }
  }
}
