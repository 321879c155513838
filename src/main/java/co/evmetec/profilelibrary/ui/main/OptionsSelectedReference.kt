/*
 * Adapts ProfileSubmitRequestTextsFragment.storeMultiChoice to a Function2, passing a requirement
 * and its chosen settings options, which may be null, straight through to the fragment.
 */
package co.evmetec.profilelibrary.ui.main

import co.evmetec.profilelibrary.network.ProfilesResponse

internal class OptionsSelectedReference(
    private val delegate: ProfileSubmitRequestTextsFragment
) : Function2<ProfilesResponse.Requirement, List<ProfilesResponse.Requirement.Type.TypeSettings.SettingsOption>?, Unit> {
    override fun invoke(
        requirement: ProfilesResponse.Requirement,
        options: List<ProfilesResponse.Requirement.Type.TypeSettings.SettingsOption>?
    ) {
        delegate.storeMultiChoice(requirement, options)
    }
}
