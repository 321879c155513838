/*
 * Adapts one lambda to component callbacks, passing each new configuration on and ignoring
 * low-memory notices.
 */
package callbacks

import android.content.ComponentCallbacks
import android.content.res.Configuration

class ConfigurationCallbacks(
    private val callback: (Configuration) -> Unit,
) : ComponentCallbacks {

    override fun onConfigurationChanged(newConfig: Configuration) = callback.invoke(newConfig)
    override fun onLowMemory() = Unit
}
