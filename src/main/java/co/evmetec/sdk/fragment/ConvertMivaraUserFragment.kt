/*
 * Collects either an Israeli ID number or a passport number, validates it, and submits it to the
 * repository to convert the Mivara user. The identification field, set by the radio group, drives
 * the hint, input type, input filter, validation rule and error label. Pressing continue or the
 * keyboard's Done action both go through continueToNextScreenIfPossible. That method either shows
 * an inline error or calls convertMivara and observes the result. On success it navigates to card
 * conversion, and on failure it shows one of two dialogs. Any typing clears the inline error.
 */
package co.evmetec.sdk.fragment

import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.InputType
import android.text.TextWatcher
import android.view.View
import android.view.inputmethod.EditorInfo
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import app.binding.IdentificationFormBinding
import co.evmetec.sdk.ButtonHelper
import co.evmetec.sdk.DebugLog
import co.evmetec.sdk.HOMivaRaSdkInternal
import co.evmetec.sdk.IdValidator
import co.evmetec.sdk.LayoutIds
import co.evmetec.sdk.ResourceIds
import co.evmetec.sdk.SdkStringIds
import co.evmetec.sdk.repo.DataRepository
import co.evmetec.sdk.repo.MivaraConvertResponseRepo
import co.evmetec.sdk.repo.StringBooleanPair
import app.profile.ui.AlphanumericInputFilter as PassportInputFilter
import kotlinx.coroutines.launch

class ConvertMivaraUserFragment : Fragment(LayoutIds.horksdk_fragment_convert_mivara_user) {

    private var binding: IdentificationFormBinding? = null
    /**
     * The selected document type, readable from outside but written only here. It is ISRAEL_ID
     * once the view is created and follows the radio selection afterwards.
     */
    var identification: Identifications? = null
        private set

    companion object {}

    enum class Identifications {
        ISRAEL_ID,
        PASSPORT
    }

   /**
    * Fetched from the SDK singleton on each access. When it is null, convertMivara is never called
    * and the observer is never attached.
    */
   private val repository: DataRepository?
        get() = HOMivaRaSdkInternal.getInstance().repository

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val binding = IdentificationFormBinding.bind(view).also { this.binding = it }
        activity?.title = getString(SdkStringIds.rksdk_rk_update_header)
        binding.detailsFieldInputLayout.hint =
            getString(SdkStringIds.open_account_id_number_title)
        // The defaults are applied before the checked-change listener is attached at the
        // setOnCheckedChangeListener call, so radioGroup.check does not run that listener's branch
        // logic.
        this.identification = Identifications.ISRAEL_ID
        binding.radioGroup.check(ResourceIds.radio_israeli_id)
        binding.detailsFieldInput.inputType = InputType.TYPE_CLASS_NUMBER
        // Every edit calls updateDetailsValidation, which hides any shown error, so an error
        // disappears as soon as the user types.
        binding.detailsFieldInput.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                updateDetailsValidation(s)
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit
        })
        binding.radioGroup.setOnCheckedChangeListener { _, _ ->
            val binding = this.binding ?: return@setOnCheckedChangeListener
            when {
                binding.israeliIdRadio.isChecked -> {
                    identification = Identifications.ISRAEL_ID
                    // Only the Israeli ID branch clears the typed text. Switching to passport
                    // keeps whatever was entered.
                    binding.detailsFieldInput.setText(null)
                    resetDetailsError()
                    binding.detailsFieldInputLayout.hint =
                        getString(SdkStringIds.open_account_id_number_title)
                    binding.detailsFieldInput.inputType = InputType.TYPE_CLASS_NUMBER
                }
                binding.passportRadio.isChecked -> {
                    identification = Identifications.PASSPORT
                    resetDetailsError()
                    binding.detailsFieldInputLayout.hint =
                        getString(SdkStringIds.open_account_passport_number_title)
                    binding.detailsFieldInput.inputType =
                        InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS
                    // Replaces the whole filter array with the passport filter, limiting which
                    // characters can be typed for a passport.
                    binding.detailsFieldInput.setFilters(
                        arrayOf<InputFilter>(PassportInputFilter())
                    )
                }
            }
        }
        binding.continueButton.setOnClickListener {
            DebugLog.debug("RKOpenAccountFragment", "continueToNextScreenIfPossible")
            continueToNextScreenIfPossible()
        }
        // Returning false marks the editor action as not consumed, so the default handling for it
        // still runs after the continue attempt.
        binding.detailsFieldInput.setOnEditorActionListener { v, i, e ->
            if (i == EditorInfo.IME_ACTION_DONE) {
                DebugLog.debug("ConvertRKUserFragment", "onEditorAction:Done")
                continueToNextScreenIfPossible()
            }
            return@setOnEditorActionListener false
        }
    }

    /**
     * Passing null works because updateDetailsValidation ignores its parameter and reads the input
     * field directly.
     */
    private fun resetDetailsError() {
        updateDetailsValidation(null)
    }

    private fun showFailToAssociateIdDialog() {
        val builder = HODialogV2.Builder(activity, 0).setTitle(SdkStringIds.card_update_error_title).setMessage(SdkStringIds.card_update_error_text)
            .setPositiveButton(SdkStringIds.ui_ok)
        builder.show(parentFragmentManager, "FailToAssociateId") { _, _ -> }
    }

    private fun showSomethingWentWrongDialog() {
        HODialogV2.Builder(activity, 0)
                .setTitle(SdkStringIds.server_alert_dialog_error_without_retry_title)
                .setMessage(getString(SdkStringIds.server_alert_dialog_error_without_retry_message, 0))
                .setPositiveButton(SdkStringIds.server_alert_dialog_error_without_retry_ok).show(parentFragmentManager, "somethingWentWrong") { _, _ -> }
    }

    private fun continueToNextScreenIfPossible() {
        DebugLog.debug("RKOpenAccountFragment", "continueToNextScreenIfPossible")
        if (isDetailsValid()) {
            // Launched on lifecycleScope, so the block runs on the main thread and is cancelled if
            // the fragment is destroyed.
            lifecycleScope.launch {
                val binding = binding ?: return@launch
                val isPassport = identification == Identifications.PASSPORT
                val details = binding.detailsFieldInput.text.toString()
                ButtonHelper.handleButtonPress(binding.continueButton)
                // The button stays disabled and progress stays visible until the observer receives
                // a result, which blocks repeated submissions while a request is pending.
                binding.continueButton.isEnabled = false
                binding.progressBar.visibility = View.VISIBLE
                repository?.convertMivara(StringBooleanPair(details, isPassport))?.observe(viewLifecycleOwner) { result: MivaraConvertResponseRepo ->
                    binding.progressBar.visibility = View.GONE
                    binding.continueButton.isEnabled = true
                    // Progress and the button are restored first. The result is then acted on only
                    // if the view is at least RESUMED, so no navigation or dialog happens while
                    // the screen is paused or stopped.
                    if (!viewLifecycleOwner.lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)) return@observe
                    if (result.success) {
                        RKNavigator(parentFragmentManager).navigateToConvertMivaraCard()
                    } else when (result.failReason) {
                        MivaraConvertResponseRepo.FailReason.ID_NUMBER_ASSOCIATED -> showFailToAssociateIdDialog()
                        else -> showSomethingWentWrongDialog()
                    }
                }
            }
        } else {
            showDetailsError()
        }
    }

    /**
     * Valid means non-empty and accepted by the validator for the selected type only. Each clause
     * is "this type and its validator passes, or it is not this type." For example, ISRAEL_ID with
     * "1234" depends only on isValidIsraeliId("1234"), and isValidPassport is never consulted.
     */
    private fun isDetailsValid(): Boolean {
        binding ?: return false
        val details = binding?.detailsFieldInput?.text.toString()
        return details.isNotEmpty()
                && ((identification == Identifications.ISRAEL_ID && IdValidator.isValidIsraeliId(details)) || identification != Identifications.ISRAEL_ID)
                && ((identification == Identifications.PASSPORT && IdValidator.isValidPassport(details)) || identification != Identifications.PASSPORT)
    }

    private fun updateDetailsValidation(s: Editable?) {
        binding ?: return
        // The error is hidden unconditionally, before any check.
        hideDetailsError()
        val details = binding?.detailsFieldInput?.text.toString()
        if (details.isNotEmpty()) {
            if (identification == Identifications.ISRAEL_ID) {
                IdValidator.isValidIsraeliId(details)
            } else if (identification == Identifications.PASSPORT) {
                IdValidator.isValidPassport(details)
            }
        }
    }

    /**
     * Checks run in order: empty, then invalid Israeli ID, then invalid passport. The first
     * failing check sets the error text with the current field's name and returns. If none fails,
     * the error is hidden.
     */
    private fun showDetailsError() {
        val binding = binding ?: return
        val details = binding.detailsFieldInput.text.toString()
        val inputLayout = binding.detailsFieldInputLayout
        val context = inputLayout.context
        val detailsFieldName = if (identification == Identifications.PASSPORT) getString(SdkStringIds.open_account_passport_number_title) else
            getString(SdkStringIds.open_account_id_number_title)
        if (details.isEmpty()) {
            inputLayout.error = context.getString(SdkStringIds.ravpass_validation_empty_ios, detailsFieldName)
            inputLayout.isErrorEnabled = true
            return
        }
        if (identification == Identifications.ISRAEL_ID && !IdValidator.isValidIsraeliId(details)) {
            inputLayout.error = context.getString(SdkStringIds.ravpass_validation_empty_ios, detailsFieldName)
            inputLayout.isErrorEnabled = true
            return
        }
        if (identification == Identifications.PASSPORT && !IdValidator.isValidPassport(details)) {
            inputLayout.error = context.getString(SdkStringIds.ravpass_validation_empty_ios, detailsFieldName)
            inputLayout.isErrorEnabled = true
            return
        }
        hideDetailsError()
    }

    /**
     * Disabling error mode on the layout removes the displayed error text.
     */
    private fun hideDetailsError() {
        val binding = binding ?: return
        binding.detailsFieldInputLayout.isErrorEnabled = false
    }


}
