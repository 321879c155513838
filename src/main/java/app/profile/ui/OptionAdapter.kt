package app.profile.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.SelectSingleOptionItemBinding
import co.evmetec.profilelibrary.network.ProfilesResponse

/**
 * RecyclerView adapter that renders selectable options.
 * It handles selection state and click interactions for each option row.
 */
class OptionAdapter : RecyclerView.Adapter<OptionAdapter.OptionViewHolder>() {

    /** List of all options currently displayed on the screen. */
    private var options: List<ProfilesResponse.Requirement.Type.TypeSettings.SettingsOption>? =
        null
    /**
     * Holds the index of the option that is currently selected.
     * Null means no option has been selected yet.
     */
    var selectedPosition: Int? = null

    /** Optional callback invoked whenever a selection occurs. */
    var onSelectionChanged: (() -> Unit)? = null

    /** ViewHolder that keeps references to both the view binding and option state. */
    inner class OptionViewHolder(
        val binding: SelectSingleOptionItemBinding
    ) : RecyclerView.ViewHolder(binding.root) {

        /**
         * Set only by bind, so it is the position this holder was last bound to.
         */
        private var position: Int? = null
        private var option: ProfilesResponse.Requirement.Type.TypeSettings.SettingsOption? = null

        fun bind(
            option: ProfilesResponse.Requirement.Type.TypeSettings.SettingsOption,
            position: Int
        ) {
            this.option = option
            this.position = position

            binding.selectProfileName.text = option.title
            // The checked state comes from the adapter's selectedPosition, so a rebind after
            // notifyItemChanged shows the current selection.
            binding.selectProfileRadioButton.isChecked = (selectedPosition == position)

            AccessibilityHelper.setTextDescription(
                binding.selectProfileRadioButton,
                option.title
            )
        }

        /**
         * Refreshes the old row first so its radio is unchecked, then records and refreshes this
         * row. Tapping the selected row refreshes it twice.
         */
        fun notifySelected() {
            //Refresh previous selection
            selectedPosition?.let { notifyItemChanged(it) }

            //Select this row and refresh it
            position?.let { pos ->
                selectedPosition = pos
                notifyItemChanged(pos)
            }
            onSelectionChanged?.invoke()
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): OptionViewHolder {
        val binding = SelectSingleOptionItemBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
        return OptionViewHolder(binding)
    }

    override fun onBindViewHolder(holder: OptionViewHolder, position: Int) {
        // A null list leaves the row unbound. getItemCount is 0 then, so this should not be
        // reached.
        val option = options?.get(position) ?: return

        holder.bind(option, position)

        // Listeners are set again on every bind because holders are recycled across positions.
        val onRadioClicked = { _: View -> holder.notifySelected() }
        val onRowClicked = { _: View -> holder.notifySelected() }
        holder.binding.selectProfileRadioButton.setOnClickListener(onRadioClicked)
        holder.binding.selectProfileWrapper.setOnClickListener(onRowClicked)
    }

    override fun getItemCount(): Int = options?.size ?: 0

    /**
     * Updates the adapter with new options and optionally preselects
     * a previously chosen value. The current selection is kept when
     * no option matches.
     *
     * @param list   Options to display.
     * @param preselectCode Optional value representing the current selection.
     */
    fun setOptionsAndSelect(
        list: List<ProfilesResponse.Requirement.Type.TypeSettings.SettingsOption>?,
        preselectCode: String?
    ) {
        options = list

        // A null code, a null list or a code that is not found keeps the old selectedPosition.
        // That index may lie past the end of the new list, which is why selectedOption uses
        // getOrNull.
        preselectCode?.let { code ->
            list?.indexOfFirst { it.code == code }
                ?.takeIf { it >= 0 }
                ?.let { selectedPosition = it }
        }

        // Rebinds every row so the new options and the selection are shown together.
        notifyDataSetChanged()
    }

    /**
     * Returns the currently selected option, or null if no valid selection exists.
     */
    val selectedOption: ProfilesResponse.Requirement.Type.TypeSettings.SettingsOption?
        get() = selectedPosition?.let { options?.getOrNull(it) }
}
