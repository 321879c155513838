/*
 * Returns the ViewModelStore of the lazily resolved owner, resolving that owner on the first call.
 */
package co.evmetec.sdk.fragment

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

class StoreDelegateProvider(private val lazyOwner: Lazy<ViewModelStoreOwner>) : () -> ViewModelStore {
    override fun invoke(): ViewModelStore = lazyOwner.value.viewModelStore
}
