/*
 * Shows a searchable list of text choices for one profile field and writes the picked choice into
 * the shared profile request data held by ProfileSdk.repo. On view creation it binds the layout,
 * picks a click listener and a title, then loads items from one of three sources: entries stored
 * under the current requirement's provider key, fetched academic institutes, or fetched
 * residential settlements. Each source fills the adapter and attaches a watcher, so typing filters
 * the list and flags an empty result. A back press first removes the last translation from the
 * profile data and then lets normal back navigation run.
 */
package co.evmetec.profilelibrary.ui.main

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.AdapterView
import androidx.activity.OnBackPressedCallback
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import co.evmetec.profilelibrary.network.ProfilesResponse
import androidx.core.view.ViewCompat
import app.profile.AppLog
import app.profile.LayoutIds
import app.profile.PLDataRepository
import app.profile.ProfileRequestData
import app.profile.ProfileSdk
import app.profile.StringIds
import app.profile.ViewIds
import app.ui.binding.ListFormBinding
import kotlinx.coroutines.launch
import profile.FieldTranslation
import profile.NextRequirementResponse
import app.profile.ui.ProfileSubmitRequestTextListFragmentArgs

internal class ProfileSubmitRequestTextListFragment :
    Fragment(LayoutIds.profile_lib_fragment_text_list) {

    private val logTag = "ProfileItemSearch"

    /**
     * Enabled from creation; onViewCreated registers it against viewLifecycleOwner, so it is
     * removed when the view is destroyed.
     */
    private val backCallback = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            profileData?.removeLastTranslation()
            // Disabling before re-dispatching stops the dispatcher from calling this same callback
            // again. The press then falls through to the next handler, and navigation happens only
            // once.
            isEnabled = false
            activity?.onBackPressedDispatcher?.onBackPressed()
        }
    }

    private val viewModel: ProfileSubmitRequestTextListFragmentArgs  by navArgs()

    /**
     * Looked up on every read by the fieldName argument; null when there is no repo, no profile
     * data or no matching requirement.
     */
    private val currentRequirement: ProfilesResponse.Requirement?
        get() = profileData?.findRequirement(args.fieldName)

    internal val repo: PLDataRepository?
        get() = ProfileSdk.repo

    /**
     * Used when the current requirement has no URL provider. It stores the name with its
     * translation for the field and returns to the previous screen. Items missing either a
     * translation or a name are ignored silently.
     */
    private val instituteClickListener =
        AdapterView.OnItemClickListener { parent, view, position, id ->
            val selectedItem = adapter?.getItem(position) ?: return@OnItemClickListener
            AppLog.log(logTag, "onAcademicInstituteClick selectedItem $selectedItem")
            val nameTrans = selectedItem.translation ?: return@OnItemClickListener
            val name = selectedItem.name ?: return@OnItemClickListener
            profileData?.putFieldWithTranslation(args.fieldName, name, nameTrans)
            findNavController().popBackStack()
        }

    private val itemClickListener =
        AdapterView.OnItemClickListener { parent, view, position, id ->
            val selectedItem = adapter?.getItem(position) ?: return@OnItemClickListener
            val nameTrans = selectedItem.translation ?: return@OnItemClickListener
            val nameValue = selectedItem.name ?: return@OnItemClickListener
            AppLog.log(logTag, "onItemClick selectedItem $selectedItem")
            profileData?.addFieldValue(args.fieldName, nameValue, nameTrans)
            // find the next-requirement field that matches the selected item's id
            val institute = institutes?.firstOrNull { it.id == selectedItem.id }
            val nextId = institute?.nextRequirementId
            // Work continues in a coroutine tied to this fragment's lifecycle only when the
            // selected id matches an entry with a next requirement. Otherwise the field is
            // committed and the stack pops back to ProfileSubmitRequestTextsFragment, which stays
            // on the stack because inclusive is false.
            if (institute != null && nextId != null) {
                lifecycleScope.launch(
                    block = ItemClickCoroutine(this@ProfileSubmitRequestTextListFragment, nextId, institute))
            } else {
                profileData?.commitCurrentField()
                findNavController().popBackStack(ViewIds.ProfileSubmitRequestTextsFragment, false)
            }
        }

    /**
     * Both this and adapter are set in onViewCreated and are null before it. Every access uses
     * safe calls, so handlers that run without a view do nothing.
     */
    internal var binding: ListFormBinding? = null
    internal var adapter: ProfileTextListAdapter? = null


    /**
     * Translations keyed by field name; used to prefill the input with the value already chosen
     * for args.fieldName.
     */
    internal val valueMap: Map<String, String?>?
        get() = repo?.profileData?.translations

    internal val args: ProfileSubmitRequestTextListFragmentArgs
        get() = viewModel

    private val requirementKey
        get() = currentRequirement?.urlProviderKey

    /**
     * Entries stored in fieldErrors under the requirement's provider key. This is null when the
     * key is null or has no entry, and then the adapter gets no items.
     */
    private val institutes: List<NextRequirementResponse.NextRequirementField>?
        get() = profileData?.fieldErrors?.get(requirementKey)?.dataArray

    internal val profileData: ProfileRequestData?
        get() = repo?.profileData

    private fun loadAcademicInstitutes() {
        AppLog.log(logTag, "loadDataForAcademicInstitutes")
        lifecycleScope.launch {
            binding?.progress?.isVisible = true
            val repository = repo ?: return@launch
            val result = repository.fetchAcademicInstitutes() ?: return@launch
            binding?.progress?.isVisible = false
            if (result.isSuccess) {
                adapter?.allItems = repo?.profileData?.formState?.academicInstitutes
                // The watcher is added only after a successful fetch and before setText below, so
                // prefilling the stored value runs the filter at once.
                binding?.detailsFieldInput?.addTextChangedListener(object : TextWatcher {
                    override fun afterTextChanged(p0: Editable?) {
                        val typedText = binding?.detailsFieldInput?.text.toString()

                        // The error shows only for non-empty text with zero matches. For example,
                        // typing "xyz" with no hit sets the empty-state message, while clearing
                        // the field removes it whatever the count.
                        adapter?.filterItems(typedText) { nFiltered ->
                            if (typedText.isNotEmpty() && nFiltered == 0) {
                                binding?.detailsFieldInputLayout?.error =
                                    getString(StringIds.ravpass_profiles_autocomplete_empty_state)
                            } else {
                                binding?.detailsFieldInputLayout?.error = null
                            }
                        }
                    }

                    override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
                        // nop
                    }

                    override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
                        // nop
                    }
                })
                binding?.detailsFieldInput?.setText(valueMap?.get(args.fieldName))
                binding?.detailsFieldInput?.requestFocus()
            }
        }
    }

    private fun loadData() {
        // a requirement with a data key lists its stored items; otherwise the list is loaded for the field
        val key = requirementKey
        // The provider key takes priority, so a requirement with a key uses its stored entries
        // even when fieldName is academic_institute; any other field with no key loads nothing.
        when {
            key != null -> loadNextRequirement(key)
            args.fieldName == "academic_institute" -> loadAcademicInstitutes()

            args.fieldName == "residential_settlement" ->
                loadSettlements()
            else -> return
        }
    }

    private fun loadNextRequirement(requirementKey: String) {
        AppLog.log(logTag, "loadDataForNextRequirement $requirementKey")
        // Maps each stored entry to a FieldTranslation of id, name and translated name, so the
        // adapter and both click listeners work with one item type.
        adapter?.allItems = institutes?.map { nextRequirementField ->
            FieldTranslation(nextRequirementField.id, nextRequirementField.name,
                nextRequirementField.nameTrans)
        }
        binding?.detailsFieldInput?.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(p0: Editable?) {
                val typedText = binding?.detailsFieldInput?.text.toString()

                adapter?.filterItems(typedText) { nFiltered ->
                    if (typedText.isNotEmpty() && nFiltered == 0) {
                        binding?.detailsFieldInputLayout?.error =
                            getString(StringIds.ravpass_profiles_autocomplete_empty_state)
                    } else {
                        binding?.detailsFieldInputLayout?.error = null
                    }
                }
            }

            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
                // nop
            }

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
                // nop
            }
        })
        // Unlike the fetched lists, the input is not prefilled here, so the filter first runs when
        // the user types.
        binding?.detailsFieldInput?.requestFocus()
    }

    private fun loadSettlements() {
        lifecycleScope.launch {
            val repository = repo ?: return@launch
            val result = repository.fetchResidentialSettlements() ?: return@launch
            if (result.isSuccess) {
                // Settlements are read from selectedOption, whereas institutes come from
                // formState.
                adapter?.allItems = repo?.profileData?.selectedOption?.items
                binding?.detailsFieldInput?.addTextChangedListener(
                    TextChangeWatcher(this@ProfileSubmitRequestTextListFragment))
                binding?.detailsFieldInput?.setText(valueMap?.get(args.fieldName))
                binding?.detailsFieldInput?.requestFocus()
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding = ListFormBinding.bind(view)
        adapter = ProfileTextListAdapter(ProfileTextListAdapter.SearchOption.CONTAINS)
        binding?.list?.adapter = adapter
        // A requirement with a URL provider gets the listener that may chain to a next
        // requirement. All other cases, including no requirement at all, use the direct
        // put-and-return listener.
        val clickListener = when {
            currentRequirement?.hasUrlProvider() == true -> itemClickListener
            else -> instituteClickListener
        }
        binding?.list?.onItemClickListener = clickListener
        // Field name checks come before the provider key here, the reverse of the order in
        // loadData, so a keyed academic_institute field still gets the institute header.
        activity?.title = when {
            args.fieldName == "residential_settlement" ->
                getString(StringIds.residential_settlement_header)
            args.fieldName == "academic_institute" ->
                getString(StringIds.rk_profile_academic_institute_header)
            requirementKey != null -> currentRequirement?.description
            else -> null
        }
        loadData()

        activity?.onBackPressedDispatcher?.addCallback(viewLifecycleOwner, backCallback)

        binding?.detailsFieldInput?.let { ViewCompat.setAutofillHints(it, null) }
    }
}
