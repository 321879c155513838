/*
 * Lists the document attachments a request requires and marks each one as uploaded or still
 * missing. updateRequirements stores the requirement list and rebuilds a field-name map from the
 * upload states. markFieldUploaded and the delete button then change single entries, and bind
 * reads the map to choose the icon, colour and delete-button visibility. A row tap reports the
 * editable flag, field name and description through uploadListener. A delete tap clears that entry
 * and reports it through fieldRemovedListener.
 */
package app.profile.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.RecyclerView
import co.evmetec.sdk.R
import app.ui.binding.AttachmentItemBinding
import co.evmetec.profilelibrary.network.ProfilesResponse.Requirement

class RequirementAdapter : RecyclerView.Adapter<RequirementAdapter.RequirementViewHolder>() {
    private var requirements: List<Requirement>? = null
    /**
     * Stays null until updateRequirements runs, so markFieldUploaded does nothing before then.
     * Only true is ever stored, and a missing key means the field is not uploaded.
     */
    private var fieldStates: MutableMap<String, Boolean>? = null
    /**
     * Once showErrors sets this, nothing shown here sets it back.
     */
    private var errorsShown: Boolean = false
    /**
     * bind does not read this. It is only handed to uploadListener, and changing it does not
     * redraw any row.
     */
    private var editable: Boolean = true
    /**
     * Receives the editable flag, the field name and the description of the tapped requirement.
     */
    var uploadListener: ((Boolean, String, String) -> Unit)? = null
    var fieldRemovedListener: ((String) -> Unit)? = null

    fun showErrors() {
        errorsShown = true
        notifyDataSetChanged()
    }

    fun setEditable(editable: Boolean) {
        this.editable = editable
    }

    override fun getItemCount(): Int = requirements?.size ?: 0

    override fun onBindViewHolder(holder: RequirementViewHolder, position: Int) {
        val req = requirements?.get(position) ?: return
        holder.bind(req, position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RequirementViewHolder {
        val context = parent.context
        val layoutInflater = LayoutInflater.from(context)
        val binding = AttachmentItemBinding.inflate(layoutInflater, parent, false)
        return RequirementViewHolder(binding)
    }

    fun updateRequirements(
        newRequirements: List<Requirement>?,
        fileUploadStates: Map<String, Any?>?,
    ) {
        requirements = newRequirements
        // Each update starts from an empty map, so earlier marks and deletions are dropped.
        fieldStates = LinkedHashMap()

        // Only non-null uploads whose key matches a requirement count as uploaded
        fileUploadStates?.let { states ->
            states.filterValues { it != null }
                .filterKeys { key -> requirements?.find { it.fieldName == key } != null }
                .forEach { (key, value) ->
                    if (value != null) {
                        fieldStates?.put(key, true)
                    }
                }
        }
        notifyDataSetChanged()
    }

    /**
     * Sets the key even when it matches no requirement, then redraws all rows.
     */
    fun markFieldUploaded(fieldName: String) {
        fieldStates?.set(fieldName, true)

        notifyDataSetChanged()
    }

    /**
     * Declared inner so the click handlers can reach the adapter's map, flag and listeners.
     */
    inner class RequirementViewHolder(
        private val binding: AttachmentItemBinding,
    ) : RecyclerView.ViewHolder(binding.root) {

        private var requirement: Requirement? = null

        /**
         * Listeners are attached once per holder and act on whichever requirement was bound most
         * recently.
         */
        init {
            itemView.setOnClickListener {
                handleUploadClick(this@RequirementAdapter, it)
            }
            binding.deleteDocButton.setOnClickListener {
                handleDeleteClick(this@RequirementAdapter, it)
            }
        }

        fun bind(req: Requirement, position: Int) {
            requirement = req
            val context = binding.root.context

            binding.docTitle.text = req.description

            val isUploaded = fieldStates?.get(req.fieldName) == true
            if (!isUploaded) {
                binding.deleteDocButton.visibility = View.GONE
                binding.docTitle.contentDescription = null
                binding.docIcon.setImageDrawable(
                    ResourcesCompat.getDrawable(context.resources, R.drawable.profile_lib_ic_add, context.theme)
                )

                // A missing document turns the error colour only after showErrors has been called.
                if (errorsShown) {
                    binding.docTitle.setTextColor(ResourcesCompat.getColor(itemView.context.resources, R.color.profile_lib_docs_upload_error_color, null))
                }
            } else {
                binding.deleteDocButton.visibility = View.VISIBLE
                binding.docIcon.setImageDrawable(
                    ResourcesCompat.getDrawable(context.resources, R.drawable.profile_lib_ic_request_approved, context.theme)
                )
                binding.docTitle.setTextColor(ResourcesCompat.getColor(itemView.context.resources, R.color.profile_lib_text_color_primary, null))
                binding.docTitle.contentDescription = "${req.description}${context.getString(R.string.ravpass_upload_success)}"
            }

            // Replaces the delete button's accessibility delegate on every bind so that its spoken
            // label names this document.
            AccessibilityHelper.setTextDescription(
                binding.deleteDocButton,
                context.getString(R.string.ravpass_delete_document_android_format, req.description)
            )
        }


        /**
         * Updates this row's views directly without notifying the adapter. Removing the map entry
         * makes later binds show the document as missing. The title takes the error colour whether
         * or not showErrors was called.
         */
        private fun handleDeleteClick(adapter: RequirementAdapter, view: View) {
            val currentRequirement = requirement ?: return
            val fieldName = currentRequirement.fieldName ?: return

            adapter.fieldStates?.remove(fieldName)
            binding.docTitle.contentDescription = null

            binding.docTitle.setTextColor(
                ResourcesCompat.getColor(itemView.context.resources, R.color.profile_lib_docs_upload_error_color, null)
            )

            // Runs after the map entry is removed, so the listener sees the field as already
            // cleared here.
            adapter.fieldRemovedListener?.invoke(fieldName)

            binding.deleteDocButton.visibility = View.GONE

            val context = binding.root.context
            val addResources = context.resources
            val addIcon = ResourcesCompat.getDrawable(addResources, R.drawable.profile_lib_ic_add, context.theme)
            binding.docIcon.setImageDrawable(addIcon)
        }

        /**
         * Does nothing when no requirement is bound or its field name or description is null.
         */
        private fun handleUploadClick(adapter: RequirementAdapter, view: View) {
            val currentRequirement = requirement ?: return
            val fieldName = currentRequirement.fieldName ?: return
            val description = currentRequirement.description ?: return

            adapter.uploadListener?.invoke(adapter.editable, fieldName, description)
        }
    }

}
