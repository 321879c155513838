/*
 * Shows the selected contract and checks whether its top-up can be cancelled before the user may
 * confirm. When the view is created, it fills the header from the repository's selected contract.
 * It then shows progress and disables the cancel button while it observes refund eligibility. An
 * eligible result with a known cancel method enables the button and shows the refund amount; every
 * other result navigates to the cancel-not-possible screen. A click observes the card balance and,
 * on success with either cancel method, navigates to contract deletion, with both observers tied
 * to the view lifecycle.
 */
package co.evmetec.sdk.fragment

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import app.binding.CancelTopupBinding
import co.evmetec.sdk.DebugLog
import co.evmetec.sdk.HOFormatter
import co.evmetec.sdk.HOMivaRaSdkInternal
import co.evmetec.sdk.LayoutIds
import co.evmetec.sdk.SdkStringIds
import co.evmetec.sdk.repo.BooleanStringResult
import co.evmetec.sdk.repo.CheckForRefundEligibilityRepoResponse
import co.evmetec.sdk.repo.DataRepository

class CancelTopupFragment: Fragment(LayoutIds.horksdk_rk_cancel_topup) {

    /**
     * Null until onViewCreated binds the layout, so every access goes through safe calls.
     */
    private var binding: CancelTopupBinding? = null

    private val tag = "CancelTopup"

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding = CancelTopupBinding.bind(view)
        binding?.cancelTopupButton?.setOnClickListener { onCancelClicked(it) }
        this.getActivity()?.setTitle(getString(SdkStringIds.cancel_contract_title))
        bindContractDetails()
        // Runs after the header is filled; the button stays disabled until an eligible result
        // arrives.
        checkRefundEligibility()
    }

    private fun checkRefundEligibility() {
        DebugLog.debug(tag, "checkForRefundEligibility")
        binding?.progress?.visibility = View.VISIBLE
        binding?.cancelTopupButton?.isEnabled = false
        val repo = getRepository()
        // With no repository or no LiveData, nothing is observed, so progress stays visible and
        // the button stays disabled.
        repo?.observeRefundEligibility()?.observe(viewLifecycleOwner, CancelTopupObserver { result: CheckForRefundEligibilityRepoResponse ->
            DebugLog.debug(tag, "checkForRefundEligibility:observe")
            binding?.progress?.visibility = View.GONE
            if (result.eligible) {
                binding?.cancelTopupButton?.isEnabled = true
                // A missing body or amount becomes 0, which is then shown as a formatted zero
                // price.
                val amount = result.responseBody?.amount?.toLong() ?: 0L
                val cancelMethod = result.responseBody?.cancelMethod
                if (cancelMethod == "credit_card") {
                    binding?.cancelContractDescription?.setText(getString(SdkStringIds.horksdk__cancel_mivara_contract__text1, HOFormatter.priceFormat(amount, "ILS")))
                } else if (cancelMethod == "stored_value") {
                    binding?.cancelContractDescription?.setText(getString(SdkStringIds.horksdk_cancel_mivara_contract_get_credit_value, HOFormatter.priceFormat(amount, "ILS")))
                } else {
                    // Any other cancel method, null included, is treated as not cancellable.
                    RKNavigator(parentFragmentManager).navigateToCancelNotPossible(getString(SdkStringIds.horksdk_cant_cancel_mivara_contract))
                }
                DebugLog.debug(tag, "checkForRefundEligibility:success " + result.responseBody)
            } else {
                // A null error carries no specific reason, so the generic server error text is
                // used.
                val message = when(result.error) {
                    null -> getString(SdkStringIds.rk_generic_server_error_messsage)
                    CheckForRefundEligibilityRepoResponse.Error.CREDIT_CARD_REFUND_ELIGIBILITY_NOT_ALLOWED_ORIGINAL_CONTRACT_NOT_US -> getString(SdkStringIds.cancel_contract_different_operator_error)
                    CheckForRefundEligibilityRepoResponse.Error.CREDIT_CARD_REFUND_ELIGIBILITY_NOT_ALLOWED_ORIGIN_CASH -> getString(SdkStringIds.cancel_contract_cash_error)
                }
                RKNavigator(parentFragmentManager).navigateToCancelNotPossible(message)
            }
        })
    }

    private fun onCancelClicked(it: View) {
        DebugLog.debug(tag, "onCancelTopupClicked")
        binding?.progress?.visibility = View.VISIBLE
        val repo = getRepository()
        repo?.observeCardBalance()?.observe(viewLifecycleOwner, CancelTopupObserver { result: BooleanStringResult ->
            binding?.progress?.visibility = View.GONE
            // A failure goes to the cancel-not-possible screen; a success whose message is neither
            // cancel method only hides the progress indicator.
            if (!result.success) {
                RKNavigator(parentFragmentManager).navigateToCancelNotPossible(getString(SdkStringIds.rk_generic_server_error_messsage))
            } else if (result.message == "credit_card") {
                RKNavigator(parentFragmentManager).navigateToDeleteContract()
            } else if (result.message == "stored_value") {
                RKNavigator(parentFragmentManager).navigateToDeleteContract()
            }
        })
    }

    /**
     * Read from the SDK singleton on every call; a null repository makes each caller skip its
     * work.
     */
    private fun getRepository(): DataRepository? {
        return HOMivaRaSdkInternal.getInstance().repository
    }

    private fun bindContractDetails() {
        binding?.let { binding ->
            getRepository()?.selectedContract?.let { contract ->
                binding.header.planTitle.setText(contract.contractName)
                // Empty comments use INVISIBLE, so the description still keeps its layout space.
                if (contract.contractComments.isNotEmpty()) {
                    binding.header.planDescription.setText(contract.contractComments)
                    binding.header.planDescription.visibility = View.VISIBLE
                } else {
                    binding.header.planDescription.visibility = View.INVISIBLE
                }

                binding.header.planPrice.setText(contract.balance)
                binding.header.planBalanceType.setText(contract.balanceType)
            }
        }
    }

}
