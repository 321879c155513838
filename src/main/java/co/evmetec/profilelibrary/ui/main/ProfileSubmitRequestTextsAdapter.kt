/*
 * Builds a RecyclerView list of profile form fields, one row per requirement; each row is either a
 * text input or an option list, chosen by the requirement's isOptions flag. updateData replaces
 * the requirements, the two data maps and the ID/passport flags, clears the per-row text cache and
 * rebinds every row, while showErrors makes every later bind also validate its row.
 * RequirementViewHolder is an inner class, so its bind, watcher, focus and radio handlers read and
 * write adapter state directly, including the single identifications choice shared by all rows.
 * Results leave only through the public listener properties, which the owner sets; a listener left
 * null is skipped.
 */
package co.evmetec.profilelibrary.ui.main

import android.os.Build
import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.autofill.AutofillManager
import android.widget.RadioGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.profile.AppLog
import co.evmetec.sdk.IdValidator
import app.profile.StringIds
import app.profile.ViewIds
import app.profile.ui.AccessibilityHelper
import app.profile.ui.AlphanumericInputFilter
import widgets.MultiSelectOptionAdapter
import app.profile.ui.OptionAdapter
import app.ui.binding.ProfileInputTextBinding
import co.evmetec.profilelibrary.network.ProfilesResponse
import com.google.android.material.textfield.TextInputLayout
import androidx.core.view.ViewCompat

/**
 * Data must arrive through updateData; until then requirements is null and the list reports zero
 * rows.
 */
class ProfileSubmitRequestTextsAdapter :
    RecyclerView.Adapter<ProfileSubmitRequestTextsAdapter.RequirementViewHolder>() {

    private val logTag = "ProfileTextsAdapter"
    /**
     * Rows in display order; adapter position n, fieldValues slot n and the position captured by a
     * row's listeners all refer to element n.
     */
    private var requirements: List<ProfilesResponse.Requirement>? = null
    /**
     * Text typed into each row, indexed by adapter position and sized to requirements by
     * updateData. It stays null before the first updateData, so the watcher's write is skipped
     * then. It supplies a row's text on rebind when neither data map holds a string for that
     * field.
     */
    private var fieldValues: Array<String?>? = null
    /**
     * Once showErrors sets it, it stays on; updateData does not clear it, so every later text row
     * bind validates its row.
     */
    private var showErrors: Boolean = false
    /**
     * Values keyed by field name: text rows read a String from it, list rows a List of selected
     * option keys, and updateData reads the is_passport Boolean.
     */
    private var allData: Map<String, Any?>? = null
    /**
     * String values that take precedence over allData when a text row is bound.
     */
    private var allDataAlt: Map<String, String?>? = null
    /**
     * When true, ID number rows show the ID/passport radio chooser; when false, passportRequired
     * alone fixes the mode of those rows.
     */
    private var identificationSelectable: Boolean = false
    /**
     * When true, ID number rows without the chooser get the passport hint and text input, and
     * validation applies the passport check whatever the radio choice.
     */
    private var passportRequired: Boolean = false

    /**
     * Called on an IME editor action with the current text; its return value becomes the editor
     * action's result, so true marks the action as handled.
     */
    var validateListener: ((String, ProfilesResponse.Requirement, TextInputLayout) -> Boolean)? = null
    /**
     * Called after every text change, including the one caused by setText during bind, with the
     * new text, the row's requirement and its layout.
     */
    var textChangedListener: ((String, ProfilesResponse.Requirement, TextInputLayout) -> Unit)? = null
    /**
     * Receives the input view and the position captured at bind time; only rows whose requirement
     * isSpecialInput trigger it, on focus gain or click.
     */
    var fieldFocusListener: ((View, Int) -> Unit)? = null
    /**
     * Called when the ID/passport radio selection changes, with the current text, before the hint
     * and input type are switched.
     */
    var identificationChangeListener: ((String, ProfilesResponse.Requirement, TextInputLayout) -> Unit)? = null
    /**
     * Receives the selected options of a list row, or null when a single-select list has nothing
     * selected.
     */
    var listSelectedListener: ((ProfilesResponse.Requirement, List<ProfilesResponse.Requirement.Type.TypeSettings.SettingsOption>?) -> Unit)? = null

    enum class Identifications {
        ISRAEL_ID,
        PASSPORT
    }

    /**
     * One choice shared by all rows, set by updateData and by the radio handler; ID number binding
     * and validation read it.
     */
    var identifications: Identifications? = null
    /**
     * While true, the text field's focus handler returns at once, so no focus callback,
     * clickability change or autofill request happens; it starts true, so the owner must clear it
     * to enable them.
     */
    var focusIgnored: Boolean = true

    /**
     * notifyDataSetChanged rebinds every visible row, and each text row's bind then ends by
     * running validateField.
     */
    fun showErrors() {
        AppLog.log(logTag, "showErrors")
        showErrors = true
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return requirements?.size ?: 0
    }

    /**
     * A row whose requirement or field name is null is not bound and keeps whatever the recycled
     * holder last showed. The lookup tries allDataAlt first and falls back to allData only when
     * that entry is a String; a missing or non-String entry gives null, which lets
     * bindDetailsField fall back to the cached typed text.
     */
    override fun onBindViewHolder(holder: RequirementViewHolder, position: Int) {
        val responseRequirements = requirements?.get(position) ?: return
        val fieldName = responseRequirements.fieldName ?: return
        val value = allDataAlt?.get(fieldName) ?: (allData?.get(responseRequirements.fieldName) as? String)
        holder.bind(responseRequirements, position, value)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RequirementViewHolder {
        val layoutInflater = LayoutInflater.from(parent.context)
        val layout =
            ProfileInputTextBinding.inflate(layoutInflater, parent, false)
        return RequirementViewHolder(layout)
    }

    /**
     * Returns null before updateData; once data is set, a position outside the list makes List.get
     * throw.
     */
    fun getRequirement(position: Int): ProfilesResponse.Requirement? {
        return requirements?.get(position)
    }

    fun updateData(
        profileRequirements: List<ProfilesResponse.Requirement>,
        allDataList: Map<String, Any?>, allDataListAlt: Map<String, String?>, identificationSelectable: Boolean, passportRequired: Boolean
    ) {
        requirements = profileRequirements
        allData = allDataList
        allDataAlt = allDataListAlt
        this.identificationSelectable = identificationSelectable
        this.passportRequired = passportRequired
        // Every update starts with an empty text cache, so earlier typed text survives only where
        // the new maps hold it.
        fieldValues = Array(profileRequirements.size) { null }
        // is_passport true selects PASSPORT; false, an absent key or a non-Boolean value all give
        // ISRAEL_ID.
        identifications = when(allDataList["is_passport"] as? Boolean) {
            true -> Identifications.PASSPORT
            false -> Identifications.ISRAEL_ID
            null -> Identifications.ISRAEL_ID
        }
        notifyDataSetChanged()
    }

    /**
     * Inner so each holder reads the adapter's cache, flags, listeners and shared identifications.
     * Listeners wired in init last for the holder's whole life; those set in bindDetailsField are
     * replaced on each bind.
     */
    inner class RequirementViewHolder(val binding: ProfileInputTextBinding) :
        RecyclerView.ViewHolder(binding.root) {

        /**
         * Set first in bind; every handler returns early while it is null, so nothing fires before
         * the first bind.
         */
        var requirement: ProfilesResponse.Requirement? = null
            private set

        /**
         * Captured once at construction so each bind can undo the alphanumeric filter that
         * passport mode installs on a recycled holder.
         */
        private val defaultFilters = binding.detailsFieldInput.filters

        init {
            val watcher = TextChangeWatcher()
            binding.detailsFieldInput.addTextChangedListener(watcher)
            binding.radioGroupIdentification.setOnCheckedChangeListener { group, checkedId ->
                onIdentificationChecked(group, checkedId)
            }
            binding.detailsFieldInput.setOnEditorActionListener { textView, actionId, event ->
                onEditorAction(textView, actionId, event)
            }
        }

        /**
         * Resets everything a previous bind may have changed (visibility, filters, input type,
         * soft keyboard, autofill hints, clickability), then applies only the first matching
         * branch of the when below, so branch order decides: an email type wins over every
         * requirement flag.
         */
        private fun bindDetailsField(position: Int, value: String?) {
            val responseRequirements = requirement ?: return
            binding.listContainer.visibility = View.GONE
            binding.detailsFieldInputLayout.visibility = View.VISIBLE
            // The position is captured here, so both listeners report the position this holder had
            // when it was bound.
            binding.detailsFieldInput.setOnFocusChangeListener { v, hasFocus ->
                AppLog.log(logTag, "detailsFieldInput focusChange:hasFocus:$hasFocus")
                if(focusIgnored) {
                    AppLog.log(logTag, "detailsFieldInput focusChange: ignored")
                    return@setOnFocusChangeListener
                }
                val listener = fieldFocusListener ?: return@setOnFocusChangeListener
                // Special rows report focus gain here; the click listener below covers taps made
                // while the field already has focus.
                if (responseRequirements.isSpecialInput && hasFocus) {
                    listener.invoke(binding.detailsFieldInput, position)
                }
                if (hasFocus) {
                    // Posting defers the change until after the focus event. Because clicks are
                    // enabled only while focused, the first tap focuses the field and later taps
                    // reach the click listener.
                    binding.detailsFieldInput.post {
                        binding.detailsFieldInput.isClickable = true
                        // requestAutofill exists from API 26, hence the version check; special
                        // inputs never request autofill.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && !responseRequirements.isSpecialInput) {
                            binding.root.context
                                .getSystemService(AutofillManager::class.java)
                                ?.requestAutofill(binding.detailsFieldInput)
                        }
                    }
                } else {
                    binding.detailsFieldInput.isClickable = false
                }
            }
            binding.detailsFieldInput.setOnClickListener {
                AppLog.log(logTag, "detailsFieldInput clicked")
                val listener = fieldFocusListener ?: return@setOnClickListener
                if (responseRequirements.isSpecialInput) {
                    listener.invoke(binding.detailsFieldInput, position)
                }
            }
            // setOnClickListener marks the view clickable, so this reset must come after it;
            // clicks are turned back on only when the field gains focus.
            binding.detailsFieldInput.isClickable = false
            binding.israelIdPassportChooserContainer.visibility = View.GONE
            binding.detailsFieldInputLayout.hint = responseRequirements.description
            binding.detailsFieldInput.filters = defaultFilters
            // setText fires TextChangeWatcher, which stores the text in fieldValues and calls
            // textChangedListener, so the validateField call at the end reads this same text.
            binding.detailsFieldInput.setText(value ?: fieldValues?.get(position))
            binding.detailsFieldInput.showSoftInputOnFocus = true
            binding.detailsFieldInput.inputType = InputType.TYPE_CLASS_TEXT
            // Clears hints left by a previous bind of a recycled holder; the branches below set
            // their own.
            ViewCompat.setAutofillHints(binding.detailsFieldInput, null)
            val type = responseRequirements.type
            when {
                type?.isEmail == true -> {
                    ViewCompat.setAutofillHints(binding.detailsFieldInput, "emailAddress")
                    ViewCompat.setImportantForAutofill(binding.detailsFieldInput, View.IMPORTANT_FOR_AUTOFILL_YES)
                    binding.detailsFieldInput.inputType =
                        (InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS)
                }

                // Gender, special input, date and special field rows get the same handling: no
                // autofill, no soft keyboard on focus, and a button label for accessibility.
                responseRequirements.isGender -> {
                    ViewCompat.setImportantForAutofill(binding.detailsFieldInput, View.IMPORTANT_FOR_AUTOFILL_NO)
                    binding.detailsFieldInput.showSoftInputOnFocus = false
                    AccessibilityHelper.setButtonLabel(binding.detailsFieldInput, responseRequirements.description)
                }
                responseRequirements.isSpecialInput -> {
                    ViewCompat.setImportantForAutofill(binding.detailsFieldInput, View.IMPORTANT_FOR_AUTOFILL_NO)
                    binding.detailsFieldInput.showSoftInputOnFocus = false
                    AccessibilityHelper.setButtonLabel(binding.detailsFieldInput, responseRequirements.description)
                }
                responseRequirements.isFirstName -> {
                    ViewCompat.setAutofillHints(binding.detailsFieldInput, "personGivenName")
                    ViewCompat.setImportantForAutofill(binding.detailsFieldInput, View.IMPORTANT_FOR_AUTOFILL_YES)
                }

                responseRequirements.isLastName -> {
                    ViewCompat.setAutofillHints(binding.detailsFieldInput, "personFamilyName")
                    ViewCompat.setImportantForAutofill(binding.detailsFieldInput, View.IMPORTANT_FOR_AUTOFILL_YES)
                }

                responseRequirements.isDate -> {
                    ViewCompat.setImportantForAutofill(binding.detailsFieldInput, View.IMPORTANT_FOR_AUTOFILL_NO)
                    binding.detailsFieldInput.showSoftInputOnFocus = false
                    AccessibilityHelper.setButtonLabel(binding.detailsFieldInput, responseRequirements.description)
                }

                responseRequirements.isSpecialField -> {
                    ViewCompat.setImportantForAutofill(binding.detailsFieldInput, View.IMPORTANT_FOR_AUTOFILL_NO)
                    binding.detailsFieldInput.showSoftInputOnFocus = false
                    AccessibilityHelper.setButtonLabel(binding.detailsFieldInput, responseRequirements.description)
                }

                // ID number rows use the numeric keypad unless passport mode applies, either
                // through the chooser or through passportRequired.
                responseRequirements.isIdNumber -> {
                    ViewCompat.setImportantForAutofill(binding.detailsFieldInput, View.IMPORTANT_FOR_AUTOFILL_NO)
                    ViewCompat.setAutofillHints(binding.detailsFieldInput, "postalCode")
                    if (identificationSelectable) {
                        binding.israelIdPassportChooserContainer.visibility = View.VISIBLE
                        // radioGroupIdentification.check can fire onIdentificationChecked, which
                        // sets the same hint and input type again and calls
                        // identificationChangeListener.
                        when(identifications) {
                            Identifications.ISRAEL_ID -> {
                                binding.radioGroupIdentification.check(ViewIds.radio_israeli_id)
                                binding.detailsFieldInput.inputType = InputType.TYPE_CLASS_NUMBER
                            }
                            Identifications.PASSPORT -> {
                                binding.radioGroupIdentification.check(ViewIds.radio_passport)
                                binding.detailsFieldInputLayout.hint = binding.detailsFieldInputLayout
                                    .resources.getString(StringIds.rk_profile_form_passport_field)
                                binding.detailsFieldInput.inputType =
                                    InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS
                                binding.detailsFieldInput.filters =
                                    arrayOf(AlphanumericInputFilter())
                            }

                            null -> { }
                        }

                    } else {
                        // Without the chooser, passportRequired alone picks the passport hint with
                        // text input or the numeric keypad.
                        if (passportRequired) {
                            binding.detailsFieldInputLayout.hint = binding.detailsFieldInputLayout
                                .resources.getString(StringIds.rk_profile_form_passport_field)
                            binding.detailsFieldInput.inputType =
                                InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS
                        } else {
                            binding.detailsFieldInput.inputType = InputType.TYPE_CLASS_NUMBER
                        }
                    }
                }

                else -> {
                    ViewCompat.setImportantForAutofill(binding.detailsFieldInput, View.IMPORTANT_FOR_AUTOFILL_NO)
                }
            }
            // Validates the cached fieldValues entry rather than value; the setText above has
            // normally filled that slot, and an absent entry validates as empty text.
            if (showErrors) {
                validateField(fieldValues?.get(position) ?: "")
            }
        }

        /**
         * Hides the text input and gives listContainer a new option adapter on every bind, so no
         * selection state carries over from a recycled holder.
         */
        private fun bindListField() {
            val responseRequirements = requirement ?: return
            val fieldName = responseRequirements.fieldName ?: return
            binding.detailsFieldInputLayout.visibility = View.GONE
            binding.listContainer.visibility = View.VISIBLE
            // A missing limit means single select; any other value picks the multi-select adapter.
            val maxSelect = responseRequirements.type?.settings?.maxNumOptionsAllowed ?: 1
            // Preselection reads allData only; a missing or non-List value gives null, so nothing
            // is preselected.
            val selected = allData?.get(fieldName) as? List<String>

            if (maxSelect == 1) {
                val hint = responseRequirements.description
                binding.listTitle.text = hint
                val listAdapter = OptionAdapter()
                listAdapter.setOptionsAndSelect(
                    responseRequirements.type?.settings?.options,
                    selected?.firstOrNull()
                )
                listAdapter.onSelectionChanged = {
                    val selectedOption = listAdapter.selectedOption
                    if (selectedOption != null) {
                        listSelectedListener?.invoke(
                            responseRequirements,
                            listOf(selectedOption)
                        )
                    } else {
                        listSelectedListener?.invoke(responseRequirements, null)
                    }
                }
                binding.list.adapter = listAdapter
            } else {
                // Example: description Hobbies, two stored keys and a limit of 3 give the title
                // Hobbies (2 / 3).
                val hint = responseRequirements.description + " (${selected?.size ?: 0} / $maxSelect)"
                binding.listTitle.text = hint
                val listAdapter = MultiSelectOptionAdapter()
                listAdapter.maxSelections = responseRequirements.type?.settings?.maxNumOptionsAllowed
                listAdapter.setOptionsAndSelect(
                    responseRequirements.type?.settings?.options,
                    selected
                )
                // The title count is recomputed from the adapter on every change, so it follows
                // the current picks rather than the stored data.
                listAdapter.onSelectionChanged = {
                    val hintMultiple =
                        responseRequirements.description + " (${listAdapter.selectedOptions?.size} / $maxSelect)"
                    binding.listTitle.text = hintMultiple
                    listSelectedListener?.invoke(responseRequirements, listAdapter.selectedOptions)
                }
                binding.list.adapter = listAdapter
            }
        }

        /**
         * Without a requirement or a validateListener the action is reported as handled, which
         * suppresses the default IME action; otherwise the listener's result decides.
         */
        private fun onEditorAction(
            view: TextView,
            actionId: Int,
            @Suppress("unused") event: KeyEvent?
        ): Boolean {
            val responseRequirements = requirement ?: return true
            val userInputString = view.text.toString()
            val listener = validateListener ?: return true
            return listener.invoke(
                userInputString,
                responseRequirements,
                binding.detailsFieldInputLayout
            )
        }

        /**
         * Reads which button is checked rather than checkedId. It updates the shared
         * identifications first, so the listener and later validation see the new mode, then
         * switches hint and input type; the passport branch also installs the alphanumeric filter.
         */
        private fun onIdentificationChecked(
            @Suppress("unused") view: RadioGroup,
            checkedId: Int
        ) {
            val responseRequirements = requirement ?: return
            val userInputString = binding.detailsFieldInput.text.toString()
            if (binding.radioIsraeliId.isChecked) {
                identifications = Identifications.ISRAEL_ID
                identificationChangeListener?.invoke(
                    userInputString,
                    responseRequirements,
                    binding.detailsFieldInputLayout
                )
                binding.detailsFieldInputLayout.hint = responseRequirements.description
                binding.detailsFieldInput.inputType = InputType.TYPE_CLASS_NUMBER
            } else if (binding.radioPassport.isChecked) {
                identifications = Identifications.PASSPORT
                identificationChangeListener?.invoke(
                    userInputString,
                    responseRequirements,
                    binding.detailsFieldInputLayout
                )
                binding.detailsFieldInputLayout.hint = binding.detailsFieldInputLayout
                    .resources.getString(StringIds.rk_profile_form_passport_field)
                binding.detailsFieldInput.inputType =
                    InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS
                binding.detailsFieldInput.filters =
                    arrayOf(AlphanumericInputFilter())
            }
        }

        /**
         * Registered once per holder in init, so it stays attached as the holder is rebound to
         * other rows.
         */
        inner class TextChangeWatcher() : TextWatcher {
            override fun beforeTextChanged(
                @Suppress("unused") charSequence: CharSequence?,
                @Suppress("unused") start: Int, @Suppress("unused") count: Int,
                @Suppress("unused") after: Int
            ) {
            }

            override fun onTextChanged(
                @Suppress("unused") charSequence: CharSequence?,
                @Suppress("unused") start: Int, @Suppress("unused") before: Int,
                @Suppress("unused") count: Int
            ) {
            }

            override fun afterTextChanged(editable: Editable?) {
                // The cache is written before the requirement check, so text is kept even for a
                // holder that was never bound; the write is skipped while fieldValues is null.
                fieldValues?.set(bindingAdapterPosition, editable.toString())
                val responseRequirements = requirement ?: return
                val listener = textChangedListener ?: return
                listener.invoke(
                    editable.toString(),
                    responseRequirements,
                    binding.detailsFieldInputLayout
                )
            }
        }

        /**
         * Picks one check per row: date and custom date rows use the length check, email types use
         * the email check, then ID number rows, gender rows and finally the type's own isValid.
         */
        private fun validateField(
            userInputString: String,
        ) {
            AppLog.log(logTag, "validateFieldsWithErrors:$userInputString")
            val context = binding.detailsFieldInputLayout.context
            val responseRequirements = requirement ?: return
            if(responseRequirements.isDate || responseRequirements.isCustomDate) {
                validateIdentityLength(userInputString)
            } else {
                val type = responseRequirements.type
                if (type?.isEmail == true) {
                    validateEmail(userInputString)
                } else {
                    when {
                        responseRequirements.isIdNumber -> {
                            validateIdentificationNumber(userInputString)
                        }

                        responseRequirements.isGender -> {
                            validateRequiredLength(userInputString)
                        }

                        else -> {
                            // Only a false result sets an error; a null type or a true result
                            // leaves the layout's current error state as it is.
                            if (responseRequirements.type?.isValid(userInputString) == false) {
                                // Empty text gets the empty message and other failing text the
                                // general error message, both formatted with the description.
                                if (userInputString.isEmpty()) {
                                    binding.detailsFieldInputLayout.error = context.getString(
                                        StringIds.ravpass_validation_empty_android,
                                        responseRequirements.description
                                    )
                                } else {
                                    binding.detailsFieldInputLayout.error = context.getString(
                                        StringIds.ravpass_validation_error_android,
                                        responseRequirements.description
                                    )
                                }
                                binding.detailsFieldInputLayout.isErrorEnabled = true
                            }
                        }
                    }
                }
            }
        }

        /**
         * Empty text gets the empty message, a single character gets the error message, and two or
         * more characters clear the error; for example, A fails and AB passes.
         */
        private fun validateIdentityLength(userInputString: String) {
            val context = binding.detailsFieldInputLayout.context
            val responseRequirements = requirement ?: return
            if (userInputString.isEmpty()) {
                binding.detailsFieldInputLayout.error = context.getString(
                    StringIds.ravpass_validation_empty_android,
                    responseRequirements.description
                )
                binding.detailsFieldInputLayout.isErrorEnabled = true
            } else if (userInputString.length <= 1) {
                binding.detailsFieldInputLayout.error = context.getString(
                    StringIds.ravpass_validation_error_android,
                    responseRequirements.description
                )
                binding.detailsFieldInputLayout.isErrorEnabled = true
            } else {
                binding.detailsFieldInputLayout.isErrorEnabled = false
            }
        }

        /**
         * Emptiness is checked before the type's isValidEmail; a null type counts as valid and
         * clears the error.
         */
        private fun validateEmail(userInputString: String) {
            val context = binding.detailsFieldInputLayout.context
            val responseRequirements = requirement ?: return
            when {
                userInputString.isEmpty() -> {
                    binding.detailsFieldInputLayout.error = context.getString(
                        StringIds.ravpass_validation_empty_android,
                        responseRequirements.description
                    )
                    binding.detailsFieldInputLayout.isErrorEnabled = true
                }
                responseRequirements.type?.isValidEmail(userInputString) == false -> {
                    binding.detailsFieldInputLayout.error = context.getString(
                        StringIds.ravpass_validation_error_android,
                        responseRequirements.description
                    )
                    binding.detailsFieldInputLayout.isErrorEnabled = true
                }
                else -> {
                    binding.detailsFieldInputLayout.isErrorEnabled = false
                }
            }
        }

        /**
         * Applies the same rule as validateIdentityLength: empty text fails, then at most one
         * character fails, and anything longer clears the error.
         */
        private fun validateRequiredLength(userInputString: String) {
            val context = binding.detailsFieldInputLayout.context
            val responseRequirements = requirement ?: return
            if (userInputString.isEmpty()) {
                binding.detailsFieldInputLayout.error = context.getString(
                    StringIds.ravpass_validation_empty_android,
                    responseRequirements.description
                )
                binding.detailsFieldInputLayout.isErrorEnabled = true
            } else if (userInputString.length <= 1) {
                binding.detailsFieldInputLayout.error = context.getString(
                    StringIds.ravpass_validation_error_android,
                    responseRequirements.description
                )
                binding.detailsFieldInputLayout.isErrorEnabled = true
            } else {
                binding.detailsFieldInputLayout.isErrorEnabled = false
            }
        }

        /**
         * The label in messages follows the shared identifications: the passport string in
         * PASSPORT mode, otherwise the description.
         */
        private fun validateIdentificationNumber(userInputString: String) {
            val context = binding.detailsFieldInputLayout.context
            val responseRequirements = requirement ?: return
            val description = when(identifications) {
                Identifications.ISRAEL_ID -> responseRequirements.description
                Identifications.PASSPORT -> context.getString(StringIds.rk_profile_form_passport_field)
                null -> responseRequirements.description
            }

            // The branches run in order and the first match sets the message. Trace: chooser
            // shown, PASSPORT chosen, passportRequired false, text failing isValidPassport; the
            // second, third and fourth branches do not apply, so the fifth sets the error with the
            // passport label.
            if (userInputString.isEmpty()) {
                binding.detailsFieldInputLayout.error = context.getString(
                    StringIds.ravpass_validation_empty_android,
                    description
                )
                binding.detailsFieldInputLayout.isErrorEnabled = true
            } else if(passportRequired && !IdValidator.isValidPassport(userInputString)) {
                binding.detailsFieldInputLayout.error = context.getString(
                    StringIds.ravpass_validation_error_android,
                    description
                )
                binding.detailsFieldInputLayout.isErrorEnabled = true
            } else if(!identificationSelectable && !passportRequired &&
                !IdValidator.isValidIdNumber(userInputString)
            ) {
                // Reached when no chooser is shown and a passport is not required, so the text
                // must pass the ID number check.
                binding.detailsFieldInputLayout.error = context.getString(
                    StringIds.ravpass_validation_error_android,
                    description
                )
                binding.detailsFieldInputLayout.isErrorEnabled = true
            } else if(identifications == Identifications.ISRAEL_ID && !passportRequired &&
                !IdValidator.isValidIdNumber(userInputString)
            ) {
                // Reached when the chooser is on ISRAEL_ID and a passport is not required, so the
                // ID number check applies.
                binding.detailsFieldInputLayout.error = context.getString(
                    StringIds.ravpass_validation_error_android,
                    description
                )
                binding.detailsFieldInputLayout.isErrorEnabled = true
            } else if(identifications == Identifications.PASSPORT &&
                !IdValidator.isValidPassport(userInputString)) {
                binding.detailsFieldInputLayout.error = context.getString(
                    StringIds.ravpass_validation_error_android,
                    description
                )
                binding.detailsFieldInputLayout.isErrorEnabled = true
            } else {
                // Reached only when no check above failed, for example ISRAEL_ID text passing the
                // ID check or PASSPORT text passing the passport check.
                binding.detailsFieldInputLayout.isErrorEnabled = false
            }
        }

        /**
         * Called by onBindViewHolder; requirement is stored first because both bind paths and
         * every handler read it.
         */
        fun bind(
            responseRequirements: ProfilesResponse.Requirement,
            position: Int,
            value: String?
        ) {
            requirement = responseRequirements
            AppLog.log(logTag, "bind: " + responseRequirements.fieldName)
            if (responseRequirements.isOptions) {
                bindListField()
            } else {
                bindDetailsField(position, value)
            }
        }
    }
}
