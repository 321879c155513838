/*
 * Shows a settings screen whose link view, when tapped, opens the repository's account-deletion
 * URL in a browser through an ACTION_VIEW intent. Tapping does nothing if the repository or its
 * URL is null.
 */
package co.evmetec.sdk.fragment

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import binding.BnbSettingsBinding
import co.evmetec.sdk.HOMivaRaSdkInternal
import co.evmetec.sdk.LayoutIds
import co.evmetec.sdk.repo.DataRepository

class BnbSettingsFragment : Fragment(LayoutIds.horksdk_bnb_settings_fragment) {
    private var binding: BnbSettingsBinding? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding = BnbSettingsBinding.bind(view).apply {
            link?.setOnClickListener { v -> openLink(v) }
        }
    }

    private fun openLink(view: View) {
        repository?.let {
            it.deleteAccountLinkUrl?.let { linkUrl ->
                val browserIntent = Intent(Intent.ACTION_VIEW, Uri.parse(linkUrl))
                startActivity(browserIntent)
            }
        }

    }

    /**
     * Looked up from the SDK singleton on each access, so every tap reads the current repository.
     */
    val repository: DataRepository?
        get() = HOMivaRaSdkInternal.getInstance().repository
}
