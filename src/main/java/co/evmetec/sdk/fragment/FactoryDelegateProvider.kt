/*
 * Returns the ViewModel factory to use: the owner's default factory when the owner offers one,
 * otherwise the fragment's own default factory. Each call reads the lazy owner, which creates it
 * on first use.
 */
package co.evmetec.sdk.fragment

import androidx.fragment.app.Fragment
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner

class FactoryDelegateProvider(
    private val fragment: Fragment,
    private val lazyOwner: Lazy<ViewModelStoreOwner>
) : () -> ViewModelProvider.Factory {
    override fun invoke(): ViewModelProvider.Factory {
        val owner = lazyOwner.value
        val hasViewModelFactory = owner as? HasDefaultViewModelProviderFactory
        return hasViewModelFactory?.defaultViewModelProviderFactory
            ?: fragment.defaultViewModelProviderFactory
    }
}
