/*
 * Lists contracts from the shared repository, keeping only those whose primary group id is 5, 6 or
 * 7, and opens the matching store screen when one is tapped. onViewCreated binds the layout,
 * attaches a new adapter and the click listener, and then calls loadContracts. loadContracts shows
 * the progress spinner until the repository's observable list delivers. A tap stores the chosen
 * contract's primary group in the repository through setCallback before it navigates.
 */
package co.evmetec.sdk.fragment

import android.os.Bundle
import android.view.View
import android.widget.AdapterView
import androidx.fragment.app.Fragment
import co.evmetec.sdk.HOMivaRaSdkInternal
import co.evmetec.sdk.LayoutIds
import co.evmetec.sdk.adapters.ContractStoreAdapter
import co.evmetec.sdk.repo.DataRepository
import app.binding.PrimaryGroupListBinding
import co.evmetec.sdk.database.entity.ContractItem2

internal class ContractStoreListFragment :
    Fragment(LayoutIds.horksdk_contract_store_main) {

    private var binding: PrimaryGroupListBinding? = null
    private var adapter: ContractStoreAdapter? = null

    private fun loadContracts() {
        binding?.progress?.visibility = View.VISIBLE
        // The observer is tied to viewLifecycleOwner, so it stops getting updates once the view is
        // destroyed. Each emission hides the spinner and gives the adapter only the allowed
        // groups. For example, contracts in groups 3, 5 and 7 reach the adapter as 5 and 7.
        getRepository().observeCardList().observe(viewLifecycleOwner) { contracts ->
            binding?.progress?.visibility = View.GONE
            // only contract types 5, 6 and 7 are listed
            adapter?.setContracts(contracts.filter {
                return@filter when (it.primaryGroup.id) {
                    5 -> true
                    6 -> true
                    7 -> true
                    else -> false
                }
            })
        }
    }

    private fun getRepository(): DataRepository = HOMivaRaSdkInternal.getInstance().repository

    private val itemClickListener = AdapterView.OnItemClickListener { parent, _, pos, _ ->
        val contract = parent?.getItemAtPosition(pos) as? ContractItem2 ?: return@OnItemClickListener
        getRepository().setCallback(contract.primaryGroup)
        RKNavigator(parentFragmentManager).navigateToContractStoreInGroupWC()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding = PrimaryGroupListBinding.bind(view)
        adapter = ContractStoreAdapter()
        binding?.primaryGroupList?.adapter = adapter
        binding?.primaryGroupList?.onItemClickListener = itemClickListener
        loadContracts()
    }
}
