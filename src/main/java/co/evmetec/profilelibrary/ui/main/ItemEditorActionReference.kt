/*
 * Exposes ProfileSubmitRequestTextsFragment.hasFieldError as a Function3, forwarding text,
 * requirement and layout and returning the fragment's boolean result unchanged.
 */
package co.evmetec.profilelibrary.ui.main

import co.evmetec.profilelibrary.network.ProfilesResponse
import com.google.android.material.textfield.TextInputLayout

internal class ItemEditorActionReference(
    private val delegate: ProfileSubmitRequestTextsFragment
) : Function3<String, ProfilesResponse.Requirement, TextInputLayout, Boolean> {
    override fun invoke(text: String, requirement: ProfilesResponse.Requirement, layout: TextInputLayout): Boolean {
        return delegate.hasFieldError(text, requirement, layout)
    }
}
