package app.profile.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.SelectProfileItemBinding
import co.evmetec.profilelibrary.network.ProfilesResponse
import com.google.android.material.radiobutton.MaterialRadioButton

/**
 * Adapter that renders requirement groups as selectable rows.
 * Only one radio button is checked at a time, and the
 * currently selected group is exposed through [selectedProfile].
 */
class RadioProfileAdapter : RecyclerView.Adapter<RadioProfileAdapter.RadioProfileViewHolder>() {
    /**
     * Items shown in the list.
     */
    private var profiles: List<ProfilesResponse.RequirementGroup>? = null

    /**
     * The radio that is currently checked, so it can be unchecked directly without rebinding its
     * row.
     */
    private var selectedRadio: MaterialRadioButton? = null

    var selectedProfile: ProfilesResponse.RequirementGroup? = null
        private set

    class RadioProfileViewHolder(
        val binding: SelectProfileItemBinding
    ) : RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RadioProfileViewHolder {
        val binding = SelectProfileItemBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
        return RadioProfileViewHolder(binding)
    }

    override fun onBindViewHolder(holder: RadioProfileViewHolder, position: Int) {
        // A null list leaves the row unbound.
        val profile = profiles?.get(position) ?: return

        holder.binding.selectProfileName.text = profile.title

        // Restore the checked state for the item bound to this recycled row.
        val isSelected = profile == selectedProfile
        holder.binding.selectProfileRadioButton.isChecked = isSelected
        // Holders are recycled. If this view held the selection but now shows another item, drop
        // the reference so a later selection does not uncheck an unrelated row.
        if (isSelected) {
            selectedRadio = holder.binding.selectProfileRadioButton
        } else if (selectedRadio === holder.binding.selectProfileRadioButton) {
            selectedRadio = null
        }

        // Radio listens for clicks directly
        val onRadioClick = { _: View -> selectProfile(profile, holder.binding.selectProfileRadioButton) }

        // Clicking anywhere on the row also selects it.
        val onRowClick = { _: View -> selectProfile(profile, holder.binding.selectProfileRadioButton) }

        holder.binding.selectProfileRadioButton.setOnClickListener(onRadioClick)
        holder.binding.selectProfileWrapper.setOnClickListener(onRowClick)

        // Describe the radio button by the option name for accessibility.
        val radioButton = holder.binding.selectProfileRadioButton
        AccessibilityHelper.setTextDescription(radioButton, profile.title)
    }

    override fun getItemCount(): Int = profiles?.size ?: 0

    /**
     * Replaces the shown items and refreshes the list.
     */
    fun setProfiles(profiles: List<ProfilesResponse.RequirementGroup>) {
        // Does not clear selectedProfile.
        this.profiles = profiles
        notifyDataSetChanged()
    }

    private fun selectProfile(
        profile: ProfilesResponse.RequirementGroup,
        radioButton: MaterialRadioButton
    ) {
        // Selection is kept by item, not position, so it survives setProfiles when an equal item
        // is still present.
        selectedProfile = profile

        // Uncheck the previous view before checking the new one so only one radio stays checked.
        selectedRadio?.isChecked = false
        radioButton.isChecked = true
        selectedRadio = radioButton
    }
}
