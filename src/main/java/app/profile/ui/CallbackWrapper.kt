package app.profile.ui

import androidx.navigation.ui.AppBarConfiguration
import kotlin.jvm.internal.FunctionAdapter

/**
 * Wraps a function as an [AppBarConfiguration.OnNavigateUpListener] listener.
 *
 * Equality and hashing follow the wrapped function, so two wrappers
 * around the same function are treated as the same listener.
 */
class CallbackWrapper(private val function: Function0<*>) :
    AppBarConfiguration.OnNavigateUpListener,
    FunctionAdapter {

    /**
     * Exposes the wrapped function so equals can compare it with another FunctionAdapter's
     * delegate.
     */
    override fun getFunctionDelegate(): Function<*> = function

    /**
     * The cast throws if the function returns anything other than a Boolean, Unit included.
     */
    override fun onNavigateUp(): Boolean = function.invoke() as Boolean

    /**
     * Two wrappers are considered equal if their wrapped functions match.
     */
    override fun equals(other: Any?): Boolean =
        other is AppBarConfiguration.OnNavigateUpListener && other is FunctionAdapter && getFunctionDelegate() == other.getFunctionDelegate()

    /**
     * Hash code of the wrapped function, consistent with [equals].
     */
    override fun hashCode(): Int = getFunctionDelegate().hashCode()
}
