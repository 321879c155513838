/*
 * Wraps a function as a LiveData Observer that passes each changed value straight through to it.
 */
package co.evmetec.profilelibrary.ui.main

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

internal class ObserverWrapper(private val function: (Any?) -> Unit) : Observer<Any?>, FunctionAdapter {

    override fun onChanged(value: Any?) {
        function(value)
    }

    override fun getFunctionDelegate(): Function<*> = function
    /**
     * Equality and hash follow the wrapped function, so two wrappers around one function count as
     * one observer.
     */
    override fun equals(other: Any?): Boolean { 
        return other is Observer<*> && other is FunctionAdapter && getFunctionDelegate() == other.getFunctionDelegate()
    }
    override fun hashCode(): Int = getFunctionDelegate().hashCode()
}
