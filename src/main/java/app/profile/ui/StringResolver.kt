package app.profile.ui

import android.annotation.SuppressLint
import android.content.Context

/**
 * Looks up profile names in string resources named `profile_<id>`.
 */
object StringResolver {

    /**
     * Looking up by name is discouraged, but the name is only known at run time.
     */
    @SuppressLint("DiscouragedApi")
    private fun getStringResourceId(
        context: Context,
        stringName: String,
    ): Int {
        return try {
            // Returns 0 when no such resource exists. Any exception is also mapped to 0.
            context.resources.getIdentifier(stringName, "string", context.packageName)
        } catch (exception: Exception) {
            exception.printStackTrace()
            0
        }
    }

    /**
     * Returns the string resource named `profile_<profileId>`,
     * or null if there is no such resource.
     */
    fun getProfileString(
        context: Context,
        profileId: Int,
    ): String? {
        // profileId 7 gives "profile_7".
        val stringName = "profile_$profileId"
        val drawableResourceId = getStringResourceId(context, stringName)
        return if (drawableResourceId != 0) {
            context.resources.getString(drawableResourceId)
        } else {
            null
        }
    }
}
