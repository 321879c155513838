/*
 * Drives a form screen that collects a user's profile-request details through a RecyclerView
 * adapter, validates each field, and submits the request. Field values go into the shared profile
 * state held by ProfileSdk.repo: `formValues` holds raw values and `translations` holds display
 * text, and the adapter reads both through bindProfileData. The adapter calls back through
 * listener objects built around this fragment as fields change, lose focus or open pickers.
 * Continue runs the fill and validity checks, then a pre-approval check. It then finishes the
 * activity, opens the attachments screen, or asks for agreement before calling requestNewProfile.
 */
package co.evmetec.profilelibrary.ui.main

import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import android.widget.DatePicker
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.navigation.NavDirections
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.profile.AppLog
import app.profile.DateUtils
import app.profile.LayoutIds
import app.profile.PLDataRepository
import app.profile.ProfileRequestData
import app.profile.ProfileSdk
import app.profile.RepoResponse
import profile.ResponseParser
import app.profile.StringIds
import app.profile.ui.AccessibilityHelper
import app.profile.ui.ProfileDatePickerDialog
import app.profile.ui.ScreenTracker
import app.profile.ui.ViewUtils
import app.ui.binding.EditDetailsBinding
import co.evmetec.profilelibrary.network.ProfilesResponse.Profile
import co.evmetec.profilelibrary.network.ProfilesResponse.Requirement
import co.evmetec.profilelibrary.network.ProfilesResponse.RequirementGroup
import co.evmetec.profilelibrary.ui.main.ProfileSubmitRequestTextsAdapter.Identifications
import com.google.android.material.textfield.TextInputLayout
import kotlinx.coroutines.launch
import profile.ProfileStatus
import java.util.ArrayList
import java.util.Calendar
import java.util.Date

class ProfileSubmitRequestTextsFragment : Fragment(LayoutIds.profile_lib_fragment_submit_request_texts) {

    /**
     * View binding set in onViewCreated; every use goes through a null check, so code that runs
     * with no view does nothing instead of crashing.
     */
    private var binding: EditDetailsBinding? = null
    private var adapter: ProfileSubmitRequestTextsAdapter? = null
    /**
     * Set by navigateOnce and cleared only in onResume, so quick repeated taps cannot push the
     * same destination twice before this screen pauses.
     */
    private var navigationPending: Boolean = false
    private val logTag: String = "ProfileRequestFrag"

    /**
     * Opens the text-list screen for the given field name, at most once until the fragment resumes
     * again.
     */
    private fun navigateOnce(fieldName: String): Unit {
        if (navigationPending) return
        navigationPending = true
        val direction: NavDirections = ProfileSubmitRequestFragmentDirections.actionToProfileSubmitRequestTextListFragment(fieldName)
        findNavController().navigate(direction)
    }

    /**
     * Entry point for the adapter's live text checks; it only forwards to updateFieldError.
     */
    internal fun validateField(value: String, requirement: Requirement, layout: TextInputLayout): Unit {
        updateFieldError(value, requirement, layout)
    }

    /**
     * Used by updateFieldError for ID-number fields while the user types; in every branch it only
     * turns the layout's error display off and sets no message.
     */
    private fun validateIdNumber(value: String, requirement: Requirement, layout: TextInputLayout): Unit {
        if (value.isEmpty()) {
            layout.isErrorEnabled = false
        } else if (isForeignIdentification() && !ResponseParser.isValidNonTzId(value)) {
            layout.isErrorEnabled = false
        } else if (!isForeignIdentification() && !isSpecialProfile() && ResponseParser.isValidTz(value)) {
            layout.isErrorEnabled = false
        } else if (adapter?.identifications == Identifications.ISRAEL_ID &&
            !ResponseParser.isValidTz(value)
        ) {
            layout.isErrorEnabled = false
        } else if (adapter?.identifications == Identifications.PASSPORT &&
            !ResponseParser.isValidNonTzId(value)
        ) {
            layout.isErrorEnabled = false
        } else {
            layout.isErrorEnabled = false
        }
    }

    /**
     * Only ever clears an error, once the value becomes acceptable for its requirement kind, and
     * never sets one; setting errors is left to hasFieldError. Gender and option fields skip the
     * check entirely.
     */
    internal fun updateFieldError(value: String, requirement: Requirement, layout: TextInputLayout): Unit {
        if (requirement.isDate || requirement.isCustomDate) {
            if (value.length > 1) {
                layout.error = null
            }
        } else if (requirement.type?.isEmail ?: false) {
            if (requirement.type?.isValidEmail(value) ?: false) {
                layout.error = null
            }
        } else if (requirement.isIdNumber) {
            validateIdNumber(value, requirement, layout)
        } else if (!requirement.isGender && !requirement.isOptions) {
            if ((requirement.type?.isValid(value) ?: false) && !value.isEmpty()) {
                layout.error = null
            }
        }
        // Runs for every requirement kind, so the value reaches the form data even when it is
        // still invalid.
        storeFieldValue(value, requirement, layout)
    }

    /**
     * Continue handler. It validates locally first, then asks the repository whether the student
     * is pre-approved, and that answer decides the next screen.
     */
    private fun submitIfValid(): Unit {
        AppLog.i(logTag, "continueClicked")
        val fieldsFilled: Boolean = areRequiredFieldsFilled()
        // Short-circuits: validity is only checked once every mandatory field has a value.
        val fieldsValid: Boolean = fieldsFilled && areAllFieldsValid()
        if (!fieldsFilled || !fieldsValid) {
            adapter?.showErrors()
            return
        }
        binding?.continueWrapper?.let { ViewUtils.hideKeyboard(it) }
        // Runs in the fragment's lifecycle scope because the repository calls suspend; a missing
        // repository ends the flow silently.
        lifecycleScope.launch {
            val repo: PLDataRepository = getProfileService() ?: return@launch
            // The button is disabled only while the pre-approval call is running, which blocks
            // double submission.
            binding?.continueWrapper?.isEnabled = false
            val response: RepoResponse? = repo.checkStudentPreApproved()
            binding?.continueWrapper?.isEnabled = true
            // A null response or an auth error ends the flow with no message and the button
            // enabled again.
            if (response == null) return@launch
            if (response.isAuthError) return@launch
            if (response.isSuccess) {
                finishWithApproval()
                return@launch
            }
            // Not pre-approved: if document requirements exist, the attachments screen comes next;
            // otherwise the agreement dialog leads to submitNewProfile.
            val state: ProfileRequestData? = getProfileState()
            if (state != null && state.hasDocumentRequirements()) {
                navigateToAttachments()
            } else {
                showAgreementDialog()
            }
        }
    }

    private fun finishWithApproval(): Unit {
        AppLog.i("ProfileSubmitRequestStudent", "finishWithResultApproved")
        // Sets result code 2 on the host activity before finishing it, so the caller can tell this
        // outcome apart.
        activity?.setResult(2)
        activity?.finish()
    }

    private fun getAllDataMap(): MutableMap<String, Any?>? = getProfileState()?.formValues

    private fun getDisplayTexts(): MutableMap<String, String?>? = getProfileState()?.translations

    /**
     * Only non-document requirements are shown and validated here; whether document ones exist is
     * checked separately in submitIfValid.
     */
    private fun getRequirements(): List<Requirement>? = getProfileState()?.getNonDocumentRequirements()

    /**
     * The order matters: showGenderPicker maps item 0 to MALE and item 1 to FEMALE.
     */
    private fun getGenderOptions(context: Context): Array<String> {
        val male: String = context.getString(StringIds.ravpass_profile_gender_male)
        val female: String = context.getString(StringIds.ravpass_profile_gender_female)
        return arrayOf(male, female)
    }

    private fun getProfileState(): ProfileRequestData? = getProfileService()?.profileData

    private fun getProfileService(): PLDataRepository? = ProfileSdk.repo

    private fun getProfileGroup(): RequirementGroup? = getProfileState()?.selectedGroup

    private fun getProfileInfo(): Profile? = getProfileState()?.selectedProfile

    /**
     * False when no profile is selected.
     */
    private fun isSpecialProfile(): Boolean {
        val profile: Profile? = getProfileInfo()
        val isSpecial: Boolean = profile != null && profile.isSpecialGroup()
        return isSpecial
    }

    /**
     * True only for a selected group flagged as non-resident; false when no group is selected.
     */
    private fun isForeignIdentification(): Boolean {
        val group: RequirementGroup? = getProfileGroup()
        return group != null && group.isNonResident
    }

    /**
     * Builds a fresh adapter on each view creation and wires its callbacks back to this fragment.
     * It returns early if the binding is missing.
     */
    private fun setupRecyclerView(): Unit {
        val binding: EditDetailsBinding = this.binding ?: return
        binding.editDetailsRecycler.layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        val adapter: ProfileSubmitRequestTextsAdapter = ProfileSubmitRequestTextsAdapter()
        adapter.validateListener = ItemEditorActionReference(this)
        adapter.textChangedListener = ItemTextChangedReference(this)
        adapter.fieldFocusListener = RequestPickerActionReference(this)
        adapter.identificationChangeListener = IdentificationSelectedReference(this)
        adapter.listSelectedListener = OptionsSelectedReference(this)
        this.adapter = adapter
        binding.editDetailsRecycler.adapter = adapter
    }

    private fun navigateToAttachments(): Unit {
        AppLog.i(logTag, "navigateToAttachments")
        val direction: NavDirections = ProfileSubmitRequestFragmentDirections.actionToProfileSubmitRequestFragment2()
        findNavController().navigate(direction)
    }

    /**
     * Check for ID-number fields on focus loss. It sets the message text and turns error display
     * on or off, and returns true while the value is rejected.
     */
    private fun hasValidationError(value: String, requirement: Requirement, layout: TextInputLayout): Boolean {
        // The label only feeds the empty-field message. It is an empty string when the adapter has
        // no identification choice, the requirement description for ISRAEL_ID, and the passport
        // field text for PASSPORT.
        val label: String? = when (adapter?.identifications) {
            null -> ""
            Identifications.ISRAEL_ID -> requirement.description
            Identifications.PASSPORT -> getString(StringIds.rk_profile_form_passport_field)
        }
        // The checks run in order: empty, then non-resident needing a valid non-Tz ID, then
        // resident non-special needing a valid Tz, then the adapter's identification choice. For
        // example, a resident special profile with PASSPORT selected and a value that passes
        // isValidTz but fails isValidNonTzId is rejected by the PASSPORT branch.
        if (value.isEmpty()) {
            layout.error = getString(StringIds.ravpass_validation_empty_android, label)
            layout.isErrorEnabled = true
            return true
        } else if (isForeignIdentification() && !ResponseParser.isValidNonTzId(value)) {
            layout.error = getString(StringIds.ravpass_validation_error_android, requirement.description)
            layout.isErrorEnabled = true
            return true
        } else if (!isForeignIdentification() && !isSpecialProfile() && !ResponseParser.isValidTz(value)) {
            layout.error = getString(StringIds.ravpass_validation_error_android, requirement.description)
            layout.isErrorEnabled = true
            return true
        } else if (adapter?.identifications == Identifications.ISRAEL_ID &&
            !ResponseParser.isValidTz(value)
        ) {
            layout.error = getString(StringIds.ravpass_validation_error_android, requirement.description)
            layout.isErrorEnabled = true
            return true
        } else if (adapter?.identifications == Identifications.PASSPORT &&
            !ResponseParser.isValidNonTzId(value)
        ) {
            layout.error = getString(StringIds.ravpass_validation_error_android, requirement.description)
            layout.isErrorEnabled = true
            return true
        }
        // Reached only when every applicable rule passes.
        layout.isErrorEnabled = false
        return false
    }

    // Shows the field's error and returns true when it should keep the focus
    internal fun hasFieldError(value: String, requirement: Requirement, layout: TextInputLayout): Boolean {
        // Date fields accept any value longer than one character and move focus to the next field.
        // A single character gets the error text and an empty value gets the empty text.
        if (requirement.isDate || requirement.isCustomDate) {
            if (value.length > 1) {
                ViewUtils.findNextFocus(layout, View.FOCUS_DOWN)?.requestFocus()
                return false
            }
            if (value.isEmpty()) {
                layout.error = getString(StringIds.ravpass_validation_empty_android, requirement.description)
            } else {
                layout.error = getString(StringIds.ravpass_validation_error_android, requirement.description)
            }
            return true
        }
        // Email fields use the type's email check. An empty value gets the empty message and any
        // other invalid value gets the error message.
        if (requirement.type?.isEmail ?: false) {
            if (!(requirement.type?.isValidEmail(value) ?: false)) {
                if (value.isEmpty()) {
                    layout.error = getString(StringIds.ravpass_validation_empty_android, requirement.description)
                } else {
                    layout.error = getString(StringIds.ravpass_validation_error_android, requirement.description)
                }
                return true
            }
            return false
        }
        if (requirement.isIdNumber) {
            return hasValidationError(value, requirement, layout)
        }
        // Gender sets no error text; an empty value only keeps focus, and a chosen value moves
        // focus down.
        if (requirement.isGender) {
            if (value.isNotEmpty()) {
                ViewUtils.findNextFocus(layout, View.FOCUS_DOWN)?.requestFocus()
                return false
            }
            return true
        }
        // A value the type accepts is still rejected when empty, with the empty message.
        if (requirement.type?.isValid(value) ?: false) {
            if (value.isEmpty()) {
                layout.error = getString(StringIds.ravpass_validation_empty_android, requirement.description)
                return true
            }
            layout.error = null
            return false
        }
        // An empty value that the type rejects keeps focus and shows the empty message.
        if (value.isEmpty()) {
            layout.error = getString(StringIds.ravpass_validation_empty_android, requirement.description)
            return true
        }
        layout.error = getString(StringIds.ravpass_validation_error_android, requirement.description)
        return false
    }

    /**
     * Stores a multi-select answer as a list of option codes under the requirement's field name;
     * for example, options with codes a and b store [a, b]. A null list removes the key, while an
     * empty list stores an empty list, which areRequiredFieldsFilled counts as filled.
     */
    internal fun storeMultiChoice(requirement: Requirement, options: List<Requirement.Type.TypeSettings.SettingsOption>?): Unit {
        val fieldName: String = requirement.fieldName ?: return
        if (options != null) {
            val values: MutableMap<String, Any?>? = getProfileState()?.formValues
            if (values != null) {
                val codes: ArrayList<Any?> = ArrayList()
                for (option in options) {
                    codes.add(option.code)
                }
                values[fieldName] = codes
            }
        } else {
            getProfileState()?.formValues?.remove(fieldName)
        }
    }

    /**
     * Handles a tap on a picker-style field. The first matching case in the when wins, so a
     * URL-provider field never opens the date picker.
     */
    internal fun onRequestPickerAction(view: View, position: Int): Unit {
        AppLog.i(logTag, "onRequestPickerAction:position:$position")
        val requirement: Requirement = adapter?.getRequirement(position) ?: return
        val fieldName: String = requirement.fieldName ?: return
        when {
            requirement.hasUrlProvider() -> {
                val providerKey: String = requirement.urlProviderKey ?: return
                // Shows progress while the next requirement is fetched. Only a successful response
                // records the current field and navigates; failure just hides progress.
                lifecycleScope.launch {
                    binding?.progress?.visibility = View.VISIBLE
                    val repo: PLDataRepository? = getProfileService()
                    val response: RepoResponse? = repo?.fetchNextRequirement(providerKey)
                    binding?.progress?.visibility = View.GONE
                    if (response != null && response.isSuccess) {
                        getProfileState()?.setCurrentField(fieldName)
                        navigateOnce(fieldName)
                    }
                }
            }
            requirement.isDate ||
                requirement.isCustomDate -> {
                openDatePicker(view, requirement, position)
            }
            requirement.isGender -> {
                showGenderPicker(view, requirement)
            }
            // Special fields open the list screen directly, without a fetch.
            requirement.isSpecialField -> {
                navigateOnce(fieldName)
            }
        }
    }

    /**
     * Fills the adapter only when requirements, form values and display texts all exist; if any is
     * missing, the list stays empty.
     */
    private fun bindProfileData(): Unit {
        val requirements: List<Requirement> = getRequirements() ?: return
        val allDataList: MutableMap<String, Any?> = getAllDataMap() ?: return
        val translations: MutableMap<String, String?> = getDisplayTexts() ?: return
        adapter?.updateData(requirements, allDataList, translations, isSpecialProfile(), isForeignIdentification())
    }

    /**
     * Opens the date dialog for a date or custom-date field, preset to the stored value when it
     * parses and to the current time otherwise.
     */
    private fun openDatePicker(view: View, requirement: Requirement, position: Int): Unit {
        AppLog.i(logTag, "openDatePicker")
        ViewUtils.hideKeyboard(view)
        val dialog: ProfileDatePickerDialog = ProfileDatePickerDialog(requireContext())
        dialog.setTitle(
            if (requirement.isDateOfBirth)
                getString(StringIds.ravpass_profile_birthdate_picker_title)
            else
                requirement.description
        )
        val calendar: Calendar = Calendar.getInstance()
        // Returns after the dialog is built but before it is configured when the requirement has
        // no field name.
        val fieldName: String = requirement.fieldName ?: return
        val storedDate: String? = getAllDataMap()?.get(fieldName) as? String
        if (storedDate != null) {
            val parsedDate: Date? = DateUtils.parseDate(storedDate)
            if (parsedDate != null) calendar.time = parsedDate
        }
        val settings: Requirement.Type.TypeSettings? = requirement.type?.settings
        // The minimum date is applied only to custom dates. A missing or unparseable setting
        // leaves it null.
        val minDateMillis: Long? = settings?.minAllowedDate?.let { date: String ->
            if (requirement.isCustomDate) DateUtils.parseDate(date)?.time else null
        }
        // Plain date fields are capped at now, which blocks future dates. Custom dates use the
        // setting's maximum, if it parses.
        val maxDateMillis: Long? = if (requirement.isDate) {
            Date().time
        } else {
            settings?.maxAllowedDate?.let { date: String -> DateUtils.parseDate(date)?.time }
        }
        // The picker's month is zero-based, so 1 is added, and no zero padding is done: year Y,
        // month index 2 and day 5 store "Y-3-5".
        dialog.configure(calendar, minDateMillis, maxDateMillis) { picker: DatePicker, year: Int, month: Int, dayOfMonth: Int ->
            val dateStr: String = "${year}-${month + 1}-${dayOfMonth}"
            // The raw string goes into the form values and the reformatted one into the display
            // texts, so submission and display each read their own map.
            getAllDataMap()?.put(fieldName, dateStr)
            val displayDate: String? = DateUtils.reformatDate(dateStr)
            getDisplayTexts()?.put(fieldName, displayDate)
            (view as? EditText)?.setText(displayDate)
            val nextView: View? = ViewUtils.findNextFocus(view, View.FOCUS_DOWN)
            if (nextView != null) {
                nextView.requestFocus()
                if (nextView !is RecyclerView) {
                    // The keyboard opens after 1000 ms so it does not fight the closing dialog; it
                    // is skipped when focus lands on a RecyclerView.
                    nextView.postDelayed({ ViewUtils.showKeyboard(nextView) }, 1000)
                }
            } else {
                ViewUtils.hideKeyboard(view)
            }
        }
    }

    /**
     * Sends the request after the user agrees. It needs both the form values and a selected
     * profile id, and logs and returns when either is missing.
     */
    private fun submitNewProfile(): Unit {
        AppLog.i(logTag, "requestNewProfile")
        val allDataList: MutableMap<String, Any?>? = getAllDataMap()
        if (allDataList == null) {
            AppLog.d(logTag, "requestNewProfile:allDataList == null")
            return
        }
        val profileId: String? = getProfileInfo()?.id
        if (profileId == null) {
            AppLog.d(logTag, "profileId == null")
            return
        }
        // Uses the view lifecycle scope, so the call is cancelled when the view is destroyed.
        viewLifecycleOwner.lifecycleScope.launch {
            val binding: EditDetailsBinding = this@ProfileSubmitRequestTextsFragment.binding ?: return@launch
            binding.progress.visibility = View.VISIBLE
            val repo: PLDataRepository? = ProfileSdk.repo
            if (repo == null) return@launch
            val response: RepoResponse? = repo.requestNewProfile()
            if (response == null) return@launch
            binding.progress.visibility = View.GONE
            // On success, a complete pending step finishes the activity as approved; any other
            // status opens the confirmation screen.
            when {
                response.isSuccess -> {
                    val profileData: ProfileRequestData? = getProfileService()?.profileData
                    val status: ProfileStatus? = profileData?.pendingStep
                    if (status != null && status.isComplete()) {
                        finishWithApproval()
                        return@launch
                    }
                    findNavController().navigate(ProfileSubmitRequestFragmentDirections.actionToProfileRequestConfirmed())
                    return@launch
                }
                response.isAuthError -> return@launch
                else -> {
                    // Any failure other than an auth error shows an alert.
                    showRequestError(response)
                    return@launch
                }
            }
        }
    }

    /**
     * Makes Continue clickable again and shows the server's title and message, or generic texts
     * when the response has no message.
     */
    private fun showRequestError(response: RepoResponse): Unit {
        binding?.continueWrapper?.isClickable = true
        if (response.message == null) {
            activity?.let {
                Alerts.showMessageAlert(
                    activity = it,
                    title = getString(StringIds.generic_error_alert_title),
                    message = getString(StringIds.generic_error_alert_subtitle)
                )
            }
            return
        }
        activity?.let {
            Alerts.showMessageAlert(
                activity = it,
                title = response.title,
                message = response.message
            )
        }
    }

    /**
     * Returns true when requirements cannot be loaded. Otherwise every mandatory field needs a
     * stored value.
     */
    private fun areRequiredFieldsFilled(): Boolean {
        val requirements: List<Requirement> = getRequirements() ?: return true
        for (requirement in requirements) {
            if (requirement.isMandatory != true) continue
            val fieldName: String = requirement.fieldName ?: continue
            // A missing key, a null value or a missing data map all count as unfilled.
            val value: Any? = getAllDataMap()?.get(fieldName) ?: return false
            val textValue: String? = value as? String
            // Only an empty string fails; non-string values such as option lists or booleans count
            // as filled.
            if (textValue != null && textValue.isEmpty()) return false
        }
        return true
    }

    /**
     * Writes a typed value into the form data according to the requirement kind.
     */
    private fun storeFieldValue(field: String, req: Requirement, input: TextInputLayout): Unit {
        val fieldName: String = req.fieldName ?: return
        // Gender is stored by its picker, so here focus only moves on; date and special fields are
        // likewise stored elsewhere and skipped.
        if (req.isGender) {
            ViewUtils.findNextFocus(input, View.FOCUS_DOWN)?.requestFocus()
        } else if (req.isDate || req.isSpecialField) {
            // no-op
        } else if (req.isIdNumber && isForeignIdentification()) {
            // The non-resident check comes before the special-profile check, so a non-resident
            // special profile always stores is_passport as true.
            getAllDataMap()?.put(fieldName, field)
            getAllDataMap()?.put("is_passport", true)
        } else if (req.isIdNumber && isSpecialProfile()) {
            getAllDataMap()?.put(fieldName, field)
            // For special profiles, is_passport follows the identification the user selected in
            // the adapter.
            val byPassport: Boolean = adapter?.identifications == Identifications.PASSPORT
            getAllDataMap()?.put("is_passport", byPassport)
        } else {
            getAllDataMap()?.put(fieldName, field)
        }
    }

    /**
     * The dialog has only a positive button, and only that button leads to submitNewProfile.
     */
    private fun showAgreementDialog(): Unit {
        val builder: AlertDialog.Builder = AlertDialog.Builder(requireActivity())
        builder.setTitle(StringIds.rk_discount_profile_agreement_title)
        builder.setMessage(StringIds.rk_student_renewal_agreement)
        builder.setPositiveButton(StringIds.rk_student_renewal_agreement_button) { dialog: DialogInterface, which: Int ->
            submitNewProfile()
        }
        val dialog: AlertDialog = builder.create()
        dialog.show()
    }

    /**
     * Lists the two gender choices. The picked item sets the field text, stores MALE or FEMALE as
     * the form value and stores the localized label as the display text.
     */
    private fun showGenderPicker(view: View, requirement: Requirement): Unit {
        AppLog.i(logTag, "showGenderPicker")
        val context: Context = context ?: return
        val fieldName: String = requirement.fieldName ?: return
        ViewUtils.hideKeyboard(view)
        val options: Array<String> = getGenderOptions(context)
        AlertDialog.Builder(context)
            .setTitle(StringIds.ravpass_profile_gender_title)
            .setItems(options) { dialog: DialogInterface, which: Int ->
                when (which) {
                    0 -> {
                        val maleText: String = getString(StringIds.ravpass_profile_gender_male)
                        (view as? EditText)?.setText(maleText)
                        getAllDataMap()?.put(fieldName, "MALE")
                        getDisplayTexts()?.put(fieldName, maleText)
                    }
                    1 -> {
                        val femaleText: String = getString(StringIds.ravpass_profile_gender_female)
                        (view as? EditText)?.setText(femaleText)
                        getAllDataMap()?.put(fieldName, "FEMALE")
                        getDisplayTexts()?.put(fieldName, femaleText)
                    }
                }
                // Updates the accessibility label to read the description followed by the chosen
                // text.
                AccessibilityHelper.setButtonLabel(view, "${requirement.description} ${(view as EditText).text}")
            }
            .setOnDismissListener { dialog: DialogInterface ->
                val nextView: View? = ViewUtils.findNextFocus(view, View.FOCUS_DOWN)
                // Dismissing by any route, with or without a choice, moves focus down and opens
                // the keyboard 1000 ms later.
                if (nextView != null) {
                    nextView.requestFocus()
                    nextView.postDelayed({ ViewUtils.showKeyboard(nextView) }, 1000)
                }
            }
            .show()
    }

    /**
     * Checks every requirement that has a field name, mandatory or not. It returns true when
     * requirements cannot be loaded.
     */
    private fun areAllFieldsValid(): Boolean {
        val requirements: List<Requirement> = getRequirements() ?: return true
        for (requirement in requirements) {
            val fieldName: String = requirement.fieldName ?: continue
            // Any requirement with a field name but no stored value fails the whole check.
            val value: Any? = getAllDataMap()?.get(fieldName) ?: return false
            // Non-string values are not checked further; an empty string fails.
            val textValue: String = value as? String ?: continue
            if (textValue.isEmpty()) return false
            // The stored is_passport flag is read for each field, negated and passed to
            // validateValue; when the flag is absent, null is passed.
            val isPassport: Boolean? = getAllDataMap()?.get("is_passport") as? Boolean
            if (!requirement.validateValue(textValue, isPassport?.not())) return false
        }
        return true
    }

    /**
     * The adapter is told to ignore focus changes while paused; onResume clears this flag again.
     */
    override fun onPause(): Unit {
        super.onPause()
        adapter?.focusIgnored = true
    }

    override fun onResume(): Unit {
        super.onResume()
        // Re-allows navigation after returning from a screen opened by navigateOnce.
        navigationPending = false
        adapter?.focusIgnored = false
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?): Unit {
        super.onViewCreated(view, savedInstanceState)
        ScreenTracker.trackScreen(this, "mivara_discount_profile_request")
        binding = EditDetailsBinding.bind(view)
        setupRecyclerView()
        // Binds data only when the selected profile has basic requirements; otherwise the list
        // stays empty.
        if (getProfileInfo()?.basicRequirements != null) {
            bindProfileData()
        }
        binding?.continueWrapper?.let {
            AccessibilityHelper.setButtonRole(it)
            // Continue always goes through the local checks in submitIfValid before any network
            // call.
            it.setOnClickListener { v ->
                submitIfValid()
            }
        }
    }
}
