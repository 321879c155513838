package widgets

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.profile.ui.AccessibilityHelper
import app.ui.binding.SelectOptionsItemBinding
import co.evmetec.profilelibrary.network.ProfilesResponse

/**
 * RecyclerView adapter that renders options with check boxes; up to [maxSelections] of them can be checked.
 */
class MultiSelectOptionAdapter : RecyclerView.Adapter<MultiSelectOptionAdapter.OptionViewHolder>() {

    private var options: List<ProfilesResponse.Requirement.Type.TypeSettings.SettingsOption>? = null
    private val selectedPositions = mutableListOf<Int>()

    /** The most options that can be checked at once; null means no limit. */
    var maxSelections: Int? = null

    /** Invoked whenever an option is checked or unchecked. */
    var onSelectionChanged: (() -> Unit)? = null

    inner class OptionViewHolder(val binding: SelectOptionsItemBinding) : RecyclerView.ViewHolder(binding.root) {

        fun bind(option: ProfilesResponse.Requirement.Type.TypeSettings.SettingsOption, position: Int) {
            binding.selectProfileName.text = option.title
            binding.selectProfileCheckBox.isChecked = selectedPositions.contains(position)
            AccessibilityHelper.setTextDescription(binding.selectProfileCheckBox, option.title)
        }

        fun toggle(position: Int) {
            if (selectedPositions.contains(position)) {
                selectedPositions.remove(position)
            } else if (maxSelections == null || selectedPositions.size < maxSelections!!) {
                selectedPositions.add(position)
            }
            notifyItemChanged(position)
            onSelectionChanged?.invoke()
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): OptionViewHolder {
        val binding = SelectOptionsItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return OptionViewHolder(binding)
    }

    override fun onBindViewHolder(holder: OptionViewHolder, position: Int) {
        val option = options?.get(position) ?: return
        holder.bind(option, position)
        val onClicked = { _: View -> holder.toggle(position) }
        holder.binding.selectProfileCheckBox.setOnClickListener(onClicked)
        holder.binding.selectProfileWrapper.setOnClickListener(onClicked)
    }

    override fun getItemCount(): Int = options?.size ?: 0

    /** Shows [list] and checks the options whose codes are in [preselectCodes]. */
    fun setOptionsAndSelect(
        list: List<ProfilesResponse.Requirement.Type.TypeSettings.SettingsOption>?,
        preselectCodes: List<String>?
    ) {
        options = list
        selectedPositions.clear()
        list?.forEachIndexed { index, option ->
            if (preselectCodes?.contains(option.code) == true) selectedPositions.add(index)
        }
        notifyDataSetChanged()
    }

    /** The checked options, in list order; null when none is checked. */
    val selectedOptions: List<ProfilesResponse.Requirement.Type.TypeSettings.SettingsOption>?
        get() = options?.filterIndexed { index, _ -> selectedPositions.contains(index) }?.takeIf { it.isNotEmpty() }
}
