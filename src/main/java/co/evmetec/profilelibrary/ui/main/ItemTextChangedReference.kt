/*
 * Adapts ProfileSubmitRequestTextsFragment.updateFieldError to a Function3, so text-change
 * callbacks can forward text, requirement and input layout to the fragment.
 */
package co.evmetec.profilelibrary.ui.main

import co.evmetec.profilelibrary.network.ProfilesResponse
import com.google.android.material.textfield.TextInputLayout

internal class ItemTextChangedReference(
    private val delegate: ProfileSubmitRequestTextsFragment
) : Function3<String, ProfilesResponse.Requirement, TextInputLayout, Unit> {
    override fun invoke(text: String, requirement: ProfilesResponse.Requirement, layout: TextInputLayout) {
        delegate.updateFieldError(text, requirement, layout)
    }
}
