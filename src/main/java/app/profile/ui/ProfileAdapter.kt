package app.profile.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.SelectProfileItemBinding
import co.evmetec.profilelibrary.network.ProfilesResponse

/**
 * A RecyclerView adapter that shows profiles as selectable rows
 * and keeps track of the currently selected one.
 */
class ProfileAdapter : RecyclerView.Adapter<ProfileAdapter.ProfileViewHolder>() {
    /** Complete list of profiles displayed in the UI. */
    private var profiles: List<ProfilesResponse.Profile>? = null
    /**
     * Index of the currently selected profile.
     * Null means no profile has been selected yet.
     */
    private var selectedPosition: Int? = null

    /**
     * [RecyclerView.ViewHolder] representing a single profile row
     * in the list of available profiles.
     *
     * @property binding View binding for the item layout.
     */
    class ProfileViewHolder(
        val binding: SelectProfileItemBinding
    ) : RecyclerView.ViewHolder(binding.root) {
        private var profile: ProfilesResponse.Profile? = null
        /** Position of this item in the adapter. */
        var position: Int? = null
            /**
             * Only bind changes it, so clicks always act on the position last bound here.
             */
            private set

        /**
         * Shows [profile] in this row and checks its radio button
         * when [position] equals [selectedPosition].
         */
        fun bind(profile: ProfilesResponse.Profile, position: Int, selectedPosition: Int?) {
            this.profile = profile
            this.position = position

            binding.selectProfileName.text = profile.name
            binding.selectProfileRadioButton.isChecked = (position == selectedPosition)
            AccessibilityHelper.setTextDescription(
                binding.selectProfileRadioButton,
                profile.name
            )
        }
    }

    /**
     * Inflates the view used for each profile row in the list.
     */
    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): ProfileViewHolder {
        val binding = SelectProfileItemBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
        return ProfileViewHolder(binding)
    }

    /**
     * Binds data to each row and applies selection behavior.
     */
    override fun onBindViewHolder(holder: ProfileViewHolder, position: Int) {
        val profile = profiles?.get(position) ?: return
        // The selection is passed in because this nested holder cannot read the adapter's fields.
        holder.bind(profile, position, selectedPosition)

        // Reads holder.position when clicked, not when bound, so a recycled holder selects its
        // current row.
        val onProfileClicked: (View) -> Unit = { _: View ->
            holder.position?.let(::selectPosition)
        }
        holder.binding.selectProfileRadioButton.setOnClickListener(onProfileClicked)
        holder.binding.selectProfileWrapper.setOnClickListener(onProfileClicked)
    }

    /** Returns the number of profiles in the list. */
    override fun getItemCount(): Int = profiles?.size ?: 0

    /**
     * Updates the profile list and refreshes the RecyclerView.
     *
     * @param list Profiles to show, or null for none.
     */
    fun setProfiles(list: List<ProfilesResponse.Profile>?) {
        profiles = list
        // A new list always starts with nothing selected, so an index from the old list is never
        // applied to it.
        selectedPosition = null
        notifyDataSetChanged()
    }

    /**
     * Updates the selected profile index and refreshes UI highlighting.
     */
    private fun selectPosition(position: Int) {
        // Refresh the previous row before moving the selection, so that row rebinds unchecked.
        selectedPosition?.let { notifyItemChanged(it) }
        selectedPosition = position
        notifyItemChanged(position)
    }

    /**
     * Returns the profile currently selected by the user,
     * or null if no valid selection exists.
     */
    val selectedProfile: ProfilesResponse.Profile?
        get() {
            val index = selectedPosition ?: return null
            // setProfiles clears the selection, so any index here was chosen from the current
            // list.
            return profiles?.get(index)
        }
}
