/*
 * Collects an optional phone number and email, each with a checkbox that selects whether it is
 * sent, then starts a profile flow from an intent built by the shared repository. Edits and
 * checkbox changes rerun validation, which enables continue once either field has text. On
 * continue, the ticked fields' formats are checked and the intent is launched. When the launched
 * activity returns, its result code is posted under "preProfileRequest" and the fragment pops
 * itself from the back stack.
 */
package co.evmetec.sdk.fragment

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.util.Patterns
import android.view.View
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.setFragmentResult
import app.binding.ContactFormBinding
import co.evmetec.sdk.DebugLog
import co.evmetec.sdk.HOMivaRaSdkInternal
import co.evmetec.sdk.LayoutIds
import co.evmetec.sdk.SdkStringIds
import co.evmetec.sdk.repo.DataRepository

class PreProfileFragment : Fragment(LayoutIds.rksdk_fragment_pre_profile) {

    // === CONSTS ===

    private val logTag = "RKPreProfileScreen"

    // === FIELDS ===

    private val repository: DataRepository
        get() = HOMivaRaSdkInternal.getInstance().repository

    /**
     * Read from the "skip_to_profile" argument in onCreate and passed unchanged to
     * createPaymentIntent.
     */
    private var skipToProfile: Int? = null
    private var binding: ContactFormBinding? = null
    /**
     * Registered as a field initializer because activity result launchers must be registered
     * before the fragment reaches STARTED; results go to onProfileResult.
     */
    private val resultLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult(), ::onProfileResult)

    // === COMPANION ===

    companion object {

        // Stores the value, possibly null, in the arguments bundle so it survives fragment
        // recreation; onCreate reads it back under the same key.
        fun newInstance(skipToProfile: Int?) = PreProfileFragment().apply {
            arguments = bundleOf("skip_to_profile" to skipToProfile)
        }
    }

    // === OVERRIDES ===

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The safe cast yields null both for a missing key and for a stored null, so either case
        // means no skip target.
        skipToProfile = arguments?.get("skip_to_profile") as? Int
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding = ContactFormBinding.bind(view)

        activity?.title = getString(SdkStringIds.mivara_menu_profile_request)

        binding?.actionSaveContinue?.setOnClickListener(::onContinueClick)

        // Revalidating after every edit keeps the continue button's enabled state in step with
        // whether either field has text.
        binding?.phoneNumberEditText?.addTextChangedListener(object: TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit
            override fun afterTextChanged(s: Editable?) {
                validateInputs()
            }
        })

        binding?.emailEditText?.addTextChangedListener(object: TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit
            override fun afterTextChanged(s: Editable?) {
                validateInputs()
            }
        })

        // Focusing a field ticks its checkbox, so entering a field opts it in for sending; the
        // checked-change listeners then rerun validation.
        binding?.phoneNumberEditText?.setOnFocusChangeListener(::onPhoneFocusChanged)
        binding?.emailEditText?.setOnFocusChangeListener(::onEmailFocusChanged)
        binding?.phoneNumberCheck?.setOnCheckedChangeListener(::onPhoneCheckedChanged)
        binding?.emailCheck?.setOnCheckedChangeListener(::onEmailCheckedChanged)
    }

    // === METHODS ===

    private fun onProfileResult(result: ActivityResult) {

        DebugLog.debug(logTag, "resultLauncher:${result.resultCode}")

        // The parent listens under "preProfileRequest" for the code the profile activity returned,
        // such as RESULT_OK or RESULT_CANCELED, before this fragment removes itself.
        setFragmentResult(
            requestKey = "preProfileRequest",
            result = bundleOf(
                "resultCode" to result.resultCode
            )
        )

        parentFragmentManager.popBackStack()
    }

    private fun onEmailFocusChanged(view: View, hasFocus: Boolean) {
        if (hasFocus) {
            binding?.emailCheck?.isChecked = true
        }
    }

    private fun onPhoneFocusChanged(view: View, hasFocus: Boolean) {
        if (hasFocus) {
            binding?.phoneNumberCheck?.isChecked = true
        }
    }

    private fun onEmailCheckedChanged(view: View, checked: Boolean) {
        validateInputs()
    }

    private fun onPhoneCheckedChanged(view: View, checked: Boolean) {
        validateInputs()
    }

    private fun validateInputs() {
        DebugLog.debug(logTag, "checkForContinue")

        // Does nothing until onViewCreated has bound the view.
        val thisBinding = binding ?: return

        val phone = thisBinding.phoneNumberEditText.text.toString()
        // Accepts an empty value or 10 to 12 digits: "0123456789" passes, while "+441234567890"
        // fails on the plus sign.
        val phoneOK = phone.isEmpty() || phone.matches("^\\d{10,12}$".toRegex())

        if (phone.isEmpty()) {
            thisBinding.phoneNumberLayout.error = null
        }
        else if (phoneOK) {
            thisBinding.phoneNumberLayout.error = null
        }

        val email = thisBinding.emailEditText.text.toString()

        if (email.isEmpty()) {
            thisBinding.emailLayout.error = null
        }
        else {
            val ok = email.matches(Patterns.EMAIL_ADDRESS.pattern().toRegex())
            if (ok) {
                thisBinding.emailLayout.error = null
            }
            else {
                thisBinding.emailLayout.error = null
            }
        }

        // The button state depends only on whether either field has text, not on the checkboxes or
        // formats; those are enforced at click time in onContinueClick.
        if (phone.isEmpty() && email.isEmpty()) {
            thisBinding.actionSaveContinue.isEnabled = false
        }
        else {
            thisBinding.actionSaveContinue.isEnabled = true
        }
    }

    private fun onContinueClick(bUnused: View) {
        DebugLog.debug(logTag, "onSaveContinue")

        val thisBinding = binding ?: return

        val phone = thisBinding.phoneNumberEditText.text.toString()
        var invalid = false
        if (phone.isEmpty()) {
            thisBinding.phoneNumberLayout.error = null
        }
        else {
            // A filled but unticked field is neither validated nor sent, so any earlier error on
            // it is cleared.
            if (thisBinding.phoneNumberCheck.isChecked) {
                if (!phone.matches("^\\d{10,12}$".toRegex())) {
                    thisBinding.phoneNumberLayout.error =
                        getString(SdkStringIds.contact_info_invalid_phone_error)
                    invalid = true
                }
                else {
                    thisBinding.phoneNumberLayout.error = null
                }
            } else {
                thisBinding.phoneNumberLayout.error = null
            }
        }

        val email = thisBinding.emailEditText.text.toString()
        if (email.isEmpty()) {
            thisBinding.emailLayout.error = null
        }
        else {
            if (thisBinding.emailCheck.isChecked) {
                val ok = email.matches(Patterns.EMAIL_ADDRESS.pattern().toRegex())
                if (!ok) {
                    thisBinding.emailLayout.error =
                        getString(SdkStringIds.contact_info_invalid_email_error)
                    invalid = true
                }
                else {
                    thisBinding.emailLayout.error = null
                }
            }
            else {
                thisBinding.emailLayout.error = null
            }
        }

        // With neither box ticked, the click ends here after clearing errors, so nothing is sent.
        if (!thisBinding.phoneNumberCheck.isChecked && !thisBinding.emailCheck.isChecked) return

        // Errors stay visible on the failing fields and no intent is built.
        if (invalid) return

        // A field is sent only when ticked and non-empty; for example, phone ticked with
        // "0123456789" and email ticked but empty sends the phone and passes null for the email.
        val phoneToSend = phone
            .takeIf { thisBinding.phoneNumberCheck.isChecked && it.isNotEmpty() }

        val emailToSend = email
            .takeIf { thisBinding.emailCheck.isChecked && it.isNotEmpty() }

        // createPaymentIntent can return null; then only a warning is logged and the fragment
        // stays on screen.
        val intent = repository
            .createPaymentIntent(
                skipToProfile,
                phoneToSend,
                emailToSend
            )

        if (null != intent) {
            resultLauncher.launch(intent)
        }
        else {
            DebugLog.warn(logTag, "startProfiles: null intent")
        }
    }
}
