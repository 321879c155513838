/*
 * Collects an Israeli ID or a passport number, checks it on the device and asks the repository for
 * contracts that match it. A radio group sets the identification mode, which picks the field's
 * hint, its keyboard type and the validator that isInputValid and showInputError use. The Continue
 * button and the keyboard Done action both go through continueToNextScreenIfPossible. That method
 * either shows an inline error, or puts the screen into a loading state and observes
 * getContractsByNumber. onOpenAccountResult restores the button and spinner, then, only while the
 * view is resumed, navigates on success, does nothing on an auth error and otherwise shows an
 * error dialog.
 */
package co.evmetec.sdk.fragment

import android.os.Bundle
import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.RadioGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import co.evmetec.sdk.ButtonHelper
import co.evmetec.sdk.DebugLog
import co.evmetec.sdk.HOMivaRaSdkInternal
import co.evmetec.sdk.IdValidator
import co.evmetec.sdk.LayoutIds
import co.evmetec.sdk.ResourceIds
import co.evmetec.sdk.SdkStringIds
import co.evmetec.sdk.repo.RKRepoResponse
import app.binding.IdentificationBinding
import app.profile.ui.AlphanumericInputFilter as PassportInputFilter
import kotlinx.coroutines.launch

internal class RKOpenAccountFragment : Fragment(LayoutIds.rksdk_fragment_ravakv_open_account) {

    companion object {}

    /**
     * The two input modes. The current value picks both the validator and the label used in error
     * messages.
     */
    enum class Identifications {
        ISRAEL_ID,
        PASSPORT
    }

    /**
     * Can be read from outside but set only here. It is null until onViewCreated sets the
     * ISRAEL_ID default.
     */
    var identification: Identifications? = null
        private set

    /**
     * Lets helpers outside onViewCreated reach the views. Each helper returns early while this is
     * null.
     */
    private var binding: IdentificationBinding? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val binding = IdentificationBinding.bind(view)
        this.binding = binding
        activity?.setTitle(getString(SdkStringIds.rk_open_account))
        binding.detailsFieldInputLayout.hint = getString(SdkStringIds.open_account_id_number_title)
        // The default mode, the checked radio button and number-only input are set before the
        // radio listener is attached at the line below. Because of this order, check() does not
        // trigger onIdentificationChanged.
        identification = Identifications.ISRAEL_ID
        binding.radioGroupIdentification.check(ResourceIds.radio_israeli_id)
        binding.detailsFieldInput.inputType = InputType.TYPE_CLASS_NUMBER
        // Every edit calls validateInput, so an error shown by showInputError goes away as soon as
        // the user types.
        binding.detailsFieldInput.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {}
            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {}
            override fun afterTextChanged(editable: Editable?) {
                validateInput(editable)
            }
        })
        binding.radioGroupIdentification.setOnCheckedChangeListener { group, id ->
            onIdentificationChanged(group, id)
        }
        binding.actionContinue.setOnClickListener { onContinueClicked(it) }
        binding.detailsFieldInput.setOnEditorActionListener { view, actionId, event ->
            onEditorAction(view, actionId, event)
        }
    }

    /**
     * Gets the binding and fragment that were captured when the request started. The button and
     * spinner are reset before the lifecycle check, so they recover even when the result comes in
     * while the view is not resumed. In that case navigation and dialogs are skipped.
     */
    private fun onOpenAccountResult(
        binding: IdentificationBinding, frag: RKOpenAccountFragment,
        result: RKRepoResponse
    ) {
        binding.progress.visibility = View.GONE
        binding.actionContinue.isEnabled = true

        if (!frag.viewLifecycleOwner.lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)) return

        // An auth error produces no navigation and no dialog here.
        if (result.isAuthError) {
            return
        } else if (result.isSuccess) {
            RKNavigator(frag.parentFragmentManager).navigateToOpenAccountDone()
            return
        }

        // The generic dialog is used only when both fields are missing. If just one is present,
        // the server dialog is shown with the other one null.
        if (result.title == null && result.message == null) {
            frag.showSomethingWentWrongDialog()
            return
        }

        HODialogV2.Builder(frag.activity, 0)
            .setTitle(result.title)
            .setMessage(result.message)
            .setPositiveButton(SdkStringIds.server_alert_dialog_error_without_retry_ok)
            .show(frag.parentFragmentManager, "somethingWentWrong") { _, _ -> }
    }

    /**
     * Validation runs at once on the calling thread. The request is launched in the fragment's
     * lifecycleScope, so it is cancelled together with the fragment.
     */
    private fun continueToNextScreenIfPossible(frag: RKOpenAccountFragment) {
        DebugLog.debug("RKOpenAccountFragment", "continueToNextScreenIfPossible")
        if (frag.isInputValid()) {
            frag.lifecycleScope.launch {
                // The binding is read again inside the coroutine, so a view destroyed before the
                // launch body runs leaves it with no views to touch.
                val binding = frag.binding ?: return@launch
                val isPassport = frag.identification == Identifications.PASSPORT
                val number = binding.detailsFieldInput.text.toString()
                ButtonHelper.setLoading(binding.actionContinue)
                binding.actionContinue.isEnabled = false
                binding.progress.visibility = View.VISIBLE
                val repo = frag.getRepository() ?: return@launch
                // isPassport is true only in PASSPORT mode, so the same number text is sent with a
                // different flag depending on the selected radio button.
                repo.getContractsByNumber(number, isPassport)?.observe(frag.viewLifecycleOwner) {
                    onOpenAccountResult(binding, frag, it)
                }
            }
            return
        }
        frag.showInputError()
    }

    /**
     * validateInput reads the field itself and hides the error in every branch, so null is enough
     * here.
     */
    private fun clearInputError() {
        validateInput(null)
    }

    /**
     * The fallback dialog for server results that have no title or message. The message format
     * gets 0 as its argument.
     */
    private fun showSomethingWentWrongDialog() {
        HODialogV2.Builder(activity, 0)
            .setTitle(SdkStringIds.server_alert_dialog_error_without_retry_title)
            .setMessage(
                getString(
                    SdkStringIds.server_alert_dialog_error_without_retry_message,
                    0
                )
            )
            .setPositiveButton(SdkStringIds.server_alert_dialog_error_without_retry_ok)
            .show(parentFragmentManager, "somethingWentWrong") { _, _ -> }
    }

    /**
     * Empty text is always invalid. Otherwise only the validator for the current mode runs, so
     * while identification is null any non-empty text passes.
     */
    private fun isInputValid(): Boolean {
        val binding = binding ?: return false
        val number = binding.detailsFieldInput.text.toString()
        if (number.isEmpty()) {
            return false
        }
        if (this.identification == Identifications.ISRAEL_ID && !IdValidator.isIsraeliId(number)) {
            // invalid Israeli ID
            return false
        }
        if (this.identification == Identifications.PASSPORT && !IdValidator.isPassport(number)) {
            // invalid passport number
            return false
        }
        return true
    }

    /**
     * Repeats isInputValid's checks branch by branch to decide whether the error is shown. All
     * three failing cases use the same message with a mode-specific label. For example, in
     * PASSPORT mode with empty text the passport title is put into the message.
     */
    private fun showInputError() {
        val binding = binding ?: return
        val number = binding.detailsFieldInput.text.toString()
        val idLayout = binding.detailsFieldInputLayout
        val ctx = idLayout.context
        val label = if (identification == Identifications.PASSPORT) {
            getString(SdkStringIds.open_account_passport_number_title)
        } else {
            getString(SdkStringIds.open_account_id_number_title)
        }
        if (number.isEmpty()) { // input is empty
            ctx.getString(SdkStringIds.ravpass_validation_empty_ios, label)
            idLayout.error = ctx.getString(SdkStringIds.ravpass_validation_empty_ios, label)
            idLayout.isErrorEnabled = true
        } else if (this.identification == Identifications.ISRAEL_ID && !IdValidator.isIsraeliId(
                number
            )
        ) {
            // invalid Israeli ID
            idLayout.error = ctx.getString(SdkStringIds.ravpass_validation_empty_ios, label)
            idLayout.isErrorEnabled = true
        } else if (this.identification == Identifications.PASSPORT && !IdValidator.isPassport(
                number
            )
        ) {
            // invalid passport number
            idLayout.error = ctx.getString(SdkStringIds.ravpass_validation_empty_ios, label)
            idLayout.isErrorEnabled = true
        } else {
            idLayout.isErrorEnabled = false
        }
    }

    // typing only clears the error; showInputError() sets it
    private fun validateInput(editable: Editable?) {
        val binding = binding ?: return
        val number = binding.detailsFieldInput.text.toString()
        val idLayout = binding.detailsFieldInputLayout
        if (number.isEmpty()) { // input is empty, clear errors
            idLayout.isErrorEnabled = false
            return
        }
        if (this.identification == Identifications.ISRAEL_ID && !IdValidator.isIsraeliId(number)) {
            // invalid Israeli ID, clear errors
            idLayout.isErrorEnabled = false
            return
        }
        if (this.identification == Identifications.PASSPORT && !IdValidator.isPassport(number)) {
            // invalid passport number, clear errors
            idLayout.isErrorEnabled = false
            return
        }
        // input is valid, clear errors
        idLayout.isErrorEnabled = false
    }

    private fun onContinueClicked(@Suppress("UNUSED_PARAMETER") v: View) {
        DebugLog.debug("RKOpenAccountFragment", "continueToNextScreenIfPossible")
        continueToNextScreenIfPossible(this)
    }

    /**
     * Reads the radio buttons' checked state rather than the id argument. Switching modes clears
     * the error and changes the hint and keyboard: digits only for an ID, or text without
     * suggestions plus the filter imported as PassportInputFilter for a passport. Text already
     * typed stays in the field.
     */
    private fun onIdentificationChanged(group: RadioGroup, i: Int) {
        val binding = binding ?: return
        if (binding.radioIsraeliId.isChecked) {
            identification = Identifications.ISRAEL_ID
            clearInputError()
            binding.detailsFieldInputLayout.hint =
                getString(SdkStringIds.open_account_id_number_title)
            binding.detailsFieldInput.inputType = InputType.TYPE_CLASS_NUMBER
        } else if (binding.radioPassport.isChecked) {
            identification = Identifications.PASSPORT
            clearInputError()
            binding.detailsFieldInputLayout.hint =
                getString(SdkStringIds.open_account_passport_number_title)
            binding.detailsFieldInput.inputType =
                InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS
            binding.detailsFieldInput.filters = arrayOf(PassportInputFilter())
        }
    }

    /**
     * Returns false even after handling Done, so the event is not consumed and the default editor
     * handling still runs.
     */
    private fun onEditorAction(
        @Suppress("UNUSED_PARAMETER") view: TextView?, actionId: Int,
        @Suppress("UNUSED_PARAMETER") event: KeyEvent?
    ): Boolean {
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            DebugLog.debug("RKOpenAccountFragment", "onEditorAction:Done")
            continueToNextScreenIfPossible(this)
        }
        return false
    }

    /**
     * Gets the repository from the SDK singleton on every call instead of caching it in a field.
     */
    private fun getRepository() = HOMivaRaSdkInternal.getInstance().repository
}
