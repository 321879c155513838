/*
 * Shows the store's contracts in a flat list and opens checkout for the one chosen. The adapter is
 * built once in onCreate and attached when the view is bound. It is then filled from the
 * repository's card status, observed for the view's lifetime. A charge click logs an analytics
 * event with the contract title and routes to checkout through RKNavigator on the parent fragment
 * manager.
 */
package co.evmetec.sdk.fragment

import android.os.Bundle
import android.view.View

import androidx.fragment.app.Fragment

import app.binding.ContractsListBinding

import co.evmetec.sdk.ContractTitleFormatter
import co.evmetec.sdk.DebugLog
import co.evmetec.sdk.HOMivaRaSdkInternal
import co.evmetec.sdk.LayoutIds
import co.evmetec.sdk.adapters.ContractsAdapter
import co.evmetec.sdk.analytics2.HOAnalyticEvent
import co.evmetec.sdk.hravkav.ContractI
import co.evmetec.sdk.repo.ContractListResult
import co.evmetec.sdk.repo.DataRepository

internal class StoreContractsFragment : Fragment(LayoutIds.horksdk_contract_store_contracts_fragment) {

    private val tag = "storeContractAdapter"
    private var binding: ContractsListBinding? = null

    /**
     * Created in onCreate, so the same instance is reattached each time the view is re-created.
     */
    private var adapter: ContractsAdapter? = null

    private val contractListener: ContractsAdapter.Listener = object : ContractsAdapter.Listener {
        override fun onInfoClicked(contract: ContractI) = Unit
        // Records the formatted title under the "Charge now choose contract" event before checkout
        // opens for the contract id.
        override fun onChargeClicked(contract: ContractI) {
            val title = ContractTitleFormatter(context).getTitle(contract)
            repositoryOf(this@StoreContractsFragment)
                .trackAnalyticsEvent(HOAnalyticEvent("Charge now choose contract", title))
            onContractSelected(this@StoreContractsFragment, contract.id)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        adapter = ContractsAdapter(contractListener)
    }

    private fun openCheckout(contractId: Int) {
        RKNavigator(parentFragmentManager).navigateToCheckout(contractId, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val language = repository().getLanguage()
        // The safe call skips the title when the fragment has no activity.
        activity?.setTitle(language)
        binding = ContractsListBinding.bind(view).apply {
            contractsList?.adapter = adapter
        }
        observeContracts()
    }

    private fun repository(): DataRepository = HOMivaRaSdkInternal.getInstance().repository

    private fun observeContracts() {
        // The spinner is shown before subscribing and hidden on each emission by
        // onContractsLoaded.
        binding?.progress?.visibility = View.VISIBLE
        // Observing with viewLifecycleOwner ends delivery when the view is destroyed, so the
        // handler never runs against a binding from an old view.
        repository().observeCardStatus()
            .observe(viewLifecycleOwner) { result ->
                onContractsLoaded(this@StoreContractsFragment, result)
            }
    }

    private companion object {
        private fun onContractSelected(fragment: StoreContractsFragment, contractId: Int) {
            fragment.openCheckout(contractId)
        }

        private fun onContractsLoaded(
            fragment: StoreContractsFragment,
            result: ContractListResult,
        ) {
            fragment.binding?.progress?.visibility = View.GONE
            DebugLog.debug(fragment.tag, "contracts.size: ${result.contracts?.size}")
            // The contracts are handed over as they are. An empty or null list is left for the
            // adapter to display.
            fragment.adapter?.setContracts(result.contracts)
            // Logs the includeInactive flag under the hasContractsBeyondProfileExpire label.
            DebugLog.debug(
                fragment.tag,
                "contracts.hasContractsBeyondProfileExpire: " +
                    "${result.includeInactive}",
            )
        }

        private fun repositoryOf(fragment: StoreContractsFragment) = fragment.repository()
    }
}
