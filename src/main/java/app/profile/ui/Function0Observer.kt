package app.profile.ui

import M0.d_2
import kotlin.jvm.internal.FunctionAdapter

/**
 * Wraps a function with no parameters as a [d_2.b_2]; instances are compared by the wrapped function.
 */
class Function0Observer(private val function: Function0<*>) : d_2.b_2, FunctionAdapter {
    override fun getFunctionDelegate(): Function<*> = function

    override fun equals(other: Any?): Boolean =
        if (other is d_2.b_2 && other is FunctionAdapter) getFunctionDelegate() == other.getFunctionDelegate() else false

    override fun hashCode(): Int = getFunctionDelegate().hashCode()
}
