package app.profile.ui

import android.os.Bundle
import androidx.navigation.NavArgs

/**
 * Navigation arguments for the web view fragment:
 * the link to open and the title to show.
 */
data class WebViewFragmentArgs(
    val link: String,
    val title: String
) : NavArgs {

    companion object {

        /**
         * Creates a WebViewFragmentArgs instance from a Bundle,
         * throwing if either argument is missing or null.
         */
        @JvmStatic
        fun fromBundle(bundle: Bundle): WebViewFragmentArgs {
            // The class loader is set before reading so the Bundle unparcels with this app's
            // classes.
            bundle.classLoader = WebViewFragmentArgs::class.java.classLoader

            // A missing key and a key holding null both throw, with different messages.
            val link: String = if (bundle.containsKey("link")) {
                bundle.getString("link")
                    ?: throw IllegalArgumentException("Argument \"link\" is marked as non-null but was passed a null value.")
            } else {
                throw IllegalArgumentException("Required argument \"link\" is missing and does not have an android:defaultValue")
            }

            val title: String = if (bundle.containsKey("title")) {
                bundle.getString("title")
                    ?: throw IllegalArgumentException("Argument \"title\" is marked as non-null but was passed a null value.")
            } else {
                throw IllegalArgumentException("Required argument \"title\" is missing and does not have an android:defaultValue")
            }

            // Both values are non-null here, because every other path threw.
            return WebViewFragmentArgs(link, title)
        }
    }
}
