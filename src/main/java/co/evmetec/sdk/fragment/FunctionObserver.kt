/*
 * Turns a single-argument function into a LiveData Observer that forwards every emitted value to
 * that function.
 */
package co.evmetec.sdk.fragment

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

// Adapts a Kotlin function to a LiveData observer.
internal class FunctionObserver<T>(private val function: Function1<T, Unit>) :
    Observer<T>,
    FunctionAdapter {
    override fun getFunctionDelegate(): Function<*> {
        return function
    }

    override fun onChanged(value: T) {
        function.invoke(value)
    }

    /**
     * Any observer that also exposes a function delegate is equal to this one when their wrapped
     * functions are equal; hashCode follows the same function.
     */
    override fun equals(other: Any?): Boolean {
        if (other is Observer<*> && other is FunctionAdapter) {
            return getFunctionDelegate() == (other as FunctionAdapter).getFunctionDelegate()
        }
        return false
    }

    override fun hashCode(): Int {
        return getFunctionDelegate().hashCode()
    }
}
