package app.profile.ui

import androidx.navigation.ui.AppBarConfiguration
import kotlin.jvm.internal.FunctionAdapter

/**
 * Wraps a function with no parameters as a [AppBarConfiguration.OnNavigateUpListener]; instances are compared by the wrapped function.
 */
class Function0Observer(private val function: Function0<*>) : AppBarConfiguration.OnNavigateUpListener, FunctionAdapter {
    override fun getFunctionDelegate(): Function<*> = function

    /**
     * The wrapped function must return a Boolean; any other result makes the cast throw.
     */
    override fun onNavigateUp(): Boolean = function.invoke() as Boolean

    /**
     * Two wrappers of the same function are equal, and hashCode follows the same function so they
     * hash alike.
     */
    override fun equals(other: Any?): Boolean =
        if (other is AppBarConfiguration.OnNavigateUpListener && other is FunctionAdapter) getFunctionDelegate() == other.getFunctionDelegate() else false

    override fun hashCode(): Int = getFunctionDelegate().hashCode()
}
