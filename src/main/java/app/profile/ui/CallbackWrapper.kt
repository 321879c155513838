package app.profile.ui

import kotlin.jvm.internal.FunctionAdapter

/**
 * Wraps a function as an [M0.d_2.b_2] listener.
 *
 * Equality and hashing follow the wrapped function, so two wrappers
 * around the same function are treated as the same listener.
 */
class CallbackWrapper(private val function: Function0<*>) :
    M0.d_2.b_2,
    FunctionAdapter {

    override fun getFunctionDelegate(): Function<*> = function

    /**
     * Two wrappers are considered equal if their wrapped functions match.
     */
    override fun equals(other: Any?): Boolean =
        other is M0.d_2.b_2 && other is FunctionAdapter && getFunctionDelegate() == other.getFunctionDelegate()

    /**
     * Hash code of the wrapped function, consistent with [equals].
     */
    override fun hashCode(): Int = getFunctionDelegate().hashCode()
}
