/*
 * Shows a refund offer for the pending action's amount and records whether the passenger accepts
 * or declines it; both choices then navigate to the submit-request screen. onViewCreated binds the
 * layout, wires the buttons and starts a payment-method check. The check runs again when the
 * activity launched for adding a payment method returns, and it uses the stored binding to enable
 * accept or reveal the add-payment link.
 */
package co.evmetec.profilelibrary.ui.main

import android.graphics.Paint
import android.os.Bundle
import android.view.View
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import app.profile.AppLog
import app.profile.LayoutIds
import app.profile.PLDataRepository
import app.profile.ProfileSdk
import app.profile.StringIds
import app.ui.binding.PaymentMethodDialogBinding
import kotlinx.coroutines.launch
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.util.Locale

class ZahavKavRefundFragment : Fragment(LayoutIds.profile_lib_fragment_zahav_kav_refund) {

    /**
     * Read from ProfileSdk on every access, so with no repository the data calls below are skipped
     * without error.
     */
    private val session: PLDataRepository? get() = ProfileSdk.repo

    private val paymentSettings
        get() = session?.profileData

    private var binding: PaymentMethodDialogBinding? = null

    /**
     * Registered as a field because the Activity Result API requires registration before the
     * fragment starts. Any returned result, including cancellation, triggers a new payment-method
     * check.
     */
    private val refundLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        handleRefundResult(it)
    }

    private fun onAcceptClicked(view: View) {
        session?.profileData?.setPassengerInterestedToRefund(true)
        findNavController().navigate(ToProfileSubmitRequestDirections.actionToProfileSubmitRequest())
    }

    private fun onDeclineClicked(view: View) {
        session?.profileData?.setPassengerInterestedToRefund(false)
        findNavController().navigate(ToProfileSubmitRequestDirections.actionToProfileSubmitRequest())
    }

    private fun onHelpClicked(view: View) {
        val intent = ProfileSdk.resultIntent ?: return
        refundLauncher.launch(intent)
    }

    /**
     * Runs in lifecycleScope, so it is cancelled along with the fragment. If the check fails or
     * there is no repository, the buttons stay as the layout defines them.
     */
    private fun checkPaymentMethods() {
        AppLog.d(TAG, "checkPaymentMethods")
        lifecycleScope.launch {
            val response = session?.checkPaymentMethod()

            if (response?.isSuccess == true) {
                if (paymentSettings?.confirmed == true) {
                    binding?.positiveActionButton?.isEnabled = true
                } else {
                    binding?.addPaymentMethodButton?.visibility = View.VISIBLE
                }
            }
        }
    }

    private fun handleRefundResult(result: ActivityResult) {
        checkPaymentMethods()
    }

    /** Formats an amount given in hundredths with two decimals. */
    fun Int.formatAmount(): String {
        val formatSymbol = DecimalFormatSymbols(Locale.ENGLISH)
        val formatter = DecimalFormat("#0.00", formatSymbol)
        // Example: 1250 becomes 12.5 and prints as "12.50", and 5 prints as "0.05". The English
        // symbols keep the dot separator whatever the device locale.
        val amountValue = this / 100f
        return formatter.format(amountValue)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val binding = PaymentMethodDialogBinding.bind(view).also { this.binding = it }
        binding.apply {
            positiveActionButton.setOnClickListener { onAcceptClicked(it) }
            negativeActionButton.setOnClickListener { onDeclineClicked(it) }
            addPaymentMethodButton.setOnClickListener { onHelpClicked(it) }
            // The OR keeps the existing paint flags and only adds underlining.
            addPaymentMethodButton.paintFlags = addPaymentMethodButton.paintFlags or Paint.UNDERLINE_TEXT_FLAG
            // If there is no pending action or no refund amount, the message keeps the text
            // defined in the layout.
            paymentSettings?.pendingAction?.refundAmount?.toInt()?.let { amount ->
                textView.text = getString(StringIds.suggest_refund_for_zahavkav_message, amount.formatAmount())
            }
        }
        checkPaymentMethods()
    }

    companion object {
        private const val TAG = "ZahavKavRefundFragment"
    }
}
