/*
 * Lists contracts through a ContractGroupAdapter, fed by the repository's observeMivaraStatus
 * LiveData, and sends the user to the war-compensation checkout for a chosen contract. The adapter
 * is created in onCreate, before any view exists, then attached to the list in onViewCreated,
 * which starts observing. Each emission hides the progress bar, replaces the adapter's contracts
 * and sets the header title. Choosing a contract logs an analytics event with its formatted title
 * and navigates with the contract id.
 */
package co.evmetec.sdk.fragment

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import app.binding.ContractsListBinding2
import co.evmetec.sdk.ContractTitleFormatter
import co.evmetec.sdk.DebugLog
import co.evmetec.sdk.HOMivaRaSdkInternal
import co.evmetec.sdk.LayoutIds
import co.evmetec.sdk.adapters.ContractGroupAdapter
import co.evmetec.sdk.analytics2.HOAnalyticEvent
import co.evmetec.sdk.hravkav.ContractI
import co.evmetec.sdk.repo.ContractListResult
import co.evmetec.sdk.repo.DataRepository

/**
 * Contract store screen used for the war compensation feature.
 */
class ContractStoreFragment2 : Fragment(LayoutIds.horksdk_contract_store_grouped_contract_fragment) {

    private var binding: ContractsListBinding2? = null
    private val TAG = "ContractStoreWarCompensation"
    /**
     * Only onContractChosen acts; selection changes are deliberately ignored.
     */
    private val contractListener: ContractGroupAdapter.ContractActionListener =
        object : ContractGroupAdapter.ContractActionListener {
            override fun onContractChosen(contract: ContractI) {
                val viewTitleFormat = ContractTitleFormatter(context)
                val contractTitle = viewTitleFormat.getTitle(contract)
                repository.trackAnalyticsEvent(
                    HOAnalyticEvent(
                        "Charge now choose contract",
                        contractTitle
                    )
                )
                openCheckout(contract.id)
            }

            override fun onSelectionChanged(boxed: Boolean) {
                //Ignore
            }
        }
    private var contractAdapter: ContractGroupAdapter? = null

    // Lifecycle Methods //

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        contractAdapter = ContractGroupAdapter(contractListener)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding = ContractsListBinding2.bind(view).apply {
            contractsList?.setAdapter(contractAdapter)
        }
        observeContracts()
    }

    // Private helpers //

    private fun openCheckout(contractId: Int) {
        navigator.navigateToCheckoutWC(contractId)
    }

    private fun observeContracts() {
        // The spinner stays up from here until the LiveData first emits, because only
        // onContractsChanged hides it.
        binding?.progress?.visibility =
            View.VISIBLE
        // Observing with viewLifecycleOwner stops delivery once the view is destroyed, so a
        // recreated view gets only its own observer.
        repository.observeMivaraStatus()
            .observe(viewLifecycleOwner) { result -> onContractsChanged(result) }
    }

    private fun onContractsChanged(result: ContractListResult?) {
        binding?.progress?.visibility =
            View.GONE
        // A null result yields null contracts, which are passed to the adapter as they are.
        val contracts = result?.contracts
        DebugLog.debug(TAG, "fetchStoreContractForWarCompensation observed contracts.size:" + contracts?.size)
        contractAdapter?.setContracts(contracts)
        val language = repository.language
        binding?.header?.title?.text = language
        // The warning shows only for a non-null, empty list in a result that includes inactive
        // contracts; an empty list with includeInactive false leaves it as the layout set it, and
        // nothing here hides it again once shown.
        if (contracts != null && contracts.size == 0 &&
            result?.includeInactive == true
        ) binding?.warnMissing?.visibility =
            View.VISIBLE
    }

    /**
     * A new navigator is built on each access, bound to the current parent fragment manager.
     */
    private val navigator: RKNavigator
        get() = RKNavigator(parentFragmentManager)
    private val repository: DataRepository
        get() = HOMivaRaSdkInternal.getInstance().getRepository()
}
