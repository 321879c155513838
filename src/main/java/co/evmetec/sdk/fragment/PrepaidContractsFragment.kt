/*
 * Lists the user's prepaid contracts in groups and starts checkout for the one picked. The adapter
 * is built in onCreate around a listener. Once the view exists, the fragment binds the list, the
 * header and the history button, then observes two sources for the view's lifetime. The
 * repository's card status fills the adapter and hides the spinner, and a view model's title data
 * fills the header number. A charge click logs an analytics event with the formatted contract
 * title, then opens checkout through a companion helper.
 */
package co.evmetec.sdk.fragment

import android.os.Bundle
import android.view.View

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider

import viewmodel.ContractTypesViewModel

import binding.PrepaidContractsBinding

import co.evmetec.sdk.ContractTitleFormatter
import co.evmetec.sdk.DebugLog
import co.evmetec.sdk.HOMivaRaSdkInternal
import co.evmetec.sdk.LayoutIds
import co.evmetec.sdk.SdkStringIds
import co.evmetec.sdk.adapters.GroupedContractsAdapter
import co.evmetec.sdk.analytics2.HOAnalyticEvent
import co.evmetec.sdk.hravkav.ContractI
import co.evmetec.sdk.repo.ContractListResult
import co.evmetec.sdk.repo.DataRepository

import model.ContractTitleData

import navigation.ContractSelectionDialogs

internal class PrepaidContractsFragment : Fragment(LayoutIds.horksdk_prepaid_contract_store_grouped_contract_fragment) {

    private val tag = "ContractStoreContracts"

    /**
     * Nullable binding. The companion handlers reach it only through safe calls, so they do
     * nothing while it is unset.
     */
    private var binding: PrepaidContractsBinding? = null
    /**
     * Created in onCreate rather than onViewCreated, so one adapter instance is kept across view
     * re-creation and attached to each new list.
     */
    private var adapter: GroupedContractsAdapter? = null

    private val contractListener: GroupedContractsAdapter.Listener = object : GroupedContractsAdapter.Listener {
        fun onSelectionChanged(isSelected: Boolean) = Unit

        // Logs the event with the contract's display title, then hands the contract id to
        // checkout.
        override fun onChargeClicked(contract: ContractI) {
            val title = ContractTitleFormatter(context).getTitle(contract)
            repositoryOf(this@PrepaidContractsFragment)
                .trackAnalyticsEvent(HOAnalyticEvent("Charge now choose contract", title))
            openCheckoutFrom(this@PrepaidContractsFragment, contract.id)
        }

        override fun onExpandedChanged(isExpanded: Boolean) {
            onSelectionChanged(isExpanded)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        adapter = GroupedContractsAdapter(contractListener)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Attaches the adapter made in onCreate. Its contracts arrive later through
        // observeContracts.
        binding = PrepaidContractsBinding.bind(view).apply {
            contractsList?.adapter = adapter
        }
        val language = repository().getLanguage()
        binding?.planTitle?.text = language
        binding?.header?.changeMivara?.setOnClickListener(::onHistoryClicked)
        // Both observers are bound to viewLifecycleOwner, so they stop when the view is destroyed
        // and are registered again for the next view.
        observeContracts()
        observeMivaRaNumber()
    }

    private fun openCheckout(contractId: Int) {
        // Checkout opens on the parent fragment manager, not on this fragment's child manager.
        ContractSelectionDialogs(parentFragmentManager).navigateToCheckout(contractId, false)
    }

    private fun repository(): DataRepository = HOMivaRaSdkInternal.getInstance().repository

    private fun onHistoryClicked(@Suppress("UNUSED_PARAMETER") view: View) {
        ContractSelectionDialogs(parentFragmentManager).showHistory()
    }

    private fun observeMivaRaNumber() {
        // ViewModelProvider(this) scopes the view model to the fragment, so it outlives any single
        // view.
        ViewModelProvider(this)
            .get(ContractTypesViewModel::class.java)
            .getMivaRa().observe(viewLifecycleOwner) { mivaRa ->
                onMivaRaNumberLoaded(this@PrepaidContractsFragment, mivaRa)
            }
    }

    private fun observeContracts() {
        // The spinner shows before subscribing, and onContractsLoaded hides it on every emission,
        // whether or not contracts arrived.
        binding?.progress?.visibility = View.VISIBLE
        repository().observeCardStatus()
            .observe(viewLifecycleOwner) { result ->
                onContractsLoaded(this@PrepaidContractsFragment, result)
            }
    }

    private companion object {
        private fun openCheckoutFrom(fragment: PrepaidContractsFragment, contractId: Int) {
            fragment.openCheckout(contractId)
        }

        private fun onMivaRaNumberLoaded(
            fragment: PrepaidContractsFragment,
            mivaRa: ContractTitleData?,
        ) {
            // A null value leaves the header unchanged.
            mivaRa ?: return
            val mivaRaNumber = mivaRa.mivaraNumber
            // Spaces out the characters so screen readers read them one by one.
            val mivaRaNumberWithSpaces = mivaRaNumber.replace(Regex(".(?!$)"), "$0 ")
            // The description puts the localized title string before the spaced number, while the
            // visible text keeps the number unspaced.
            fragment.binding?.header?.mivaraNumber?.contentDescription =
                "${fragment.getString(SdkStringIds.rk_rav_kav_title)} $mivaRaNumberWithSpaces"
            fragment.binding?.header?.mivaraNumber?.text = mivaRa.mivaraNumber
        }

        private fun onContractsLoaded(
            fragment: PrepaidContractsFragment,
            result: ContractListResult?,
        ) {
            fragment.binding?.progress?.visibility = View.GONE
            // The size prints as "null" when the result or its list is null.
            DebugLog.verbose(fragment.tag, "contracts.size:${result?.contracts?.size}")
            // The list is passed through as it is, null included. The adapter decides how an empty
            // or null list is shown.
            fragment.adapter?.setContracts(result?.contracts)
        }

        private fun repositoryOf(fragment: PrepaidContractsFragment) = fragment.repository()
    }
}
