/*
 * Picks the CreationExtras used to build a ViewModel. It tries the optional producer first, then
 * the owner's default extras if it has a default factory, and CreationExtras.Empty last; the owner
 * is read only on fallback.
 */
package co.evmetec.sdk.fragment

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras

class ExtrasProvider(
    private val extrasProducer: (() -> CreationExtras?)?,
    private val lazyOwner: Lazy<ViewModelStoreOwner>
) : () -> CreationExtras {
    override fun invoke(): CreationExtras {
        val localVar = extrasProducer
        if (localVar != null) {
            localVar()?.let { return it }
        }
        return (lazyOwner.value as? HasDefaultViewModelProviderFactory)?.defaultViewModelCreationExtras ?: CreationExtras.Empty
    }
}
