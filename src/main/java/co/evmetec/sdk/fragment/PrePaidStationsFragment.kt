/*
 * Binds one ChargingStationsAdapter to the list and the search box. The adapter is filled from the
 * wallet provider's service data once hasServicePoints reports true; false shows an error dialog
 * instead. A tapped point is stored with setUserProfile. The checkout then opens with the contract
 * id and credit-value flag taken from the arguments that newInstance set.
 */
package co.evmetec.sdk.fragment

import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.ListView

import androidx.core.os.bundleOf
import androidx.core.widget.doAfterTextChanged
import androidx.fragment.app.Fragment

import co.evmetec.sdk.HOMivaRaSdkInternal
import co.evmetec.sdk.LayoutIds
import co.evmetec.sdk.ResourceIds
import co.evmetec.sdk.SdkStringIds
import co.evmetec.sdk.adapters.ChargingStationsAdapter
import co.evmetec.sdk.repo.ServiceApi

import navigation.ContractSelectionDialogs

/**
 * Where the pre-ordered card is to be charged: the service points (GET servicePoints) as a list, searched by name and
 * address; a tap chooses one (ServiceApi.setUserProfile) and goes on to the checkout of the chosen contract.
 */
class PrePaidStationsFragment : Fragment(LayoutIds.rk_pre_paid_stations) {

    /**
     * Created with the fragment rather than its view, so loaded items outlive a view recreation;
     * it searches with the CONTAINS option.
     */
    private val adapter = ChargingStationsAdapter(ChargingStationsAdapter.SearchOption.CONTAINS)

    companion object {
        @JvmStatic
        fun newInstance(contractId: Int, isCreditValue: Boolean): PrePaidStationsFragment {
            return PrePaidStationsFragment().apply {
                arguments = bundleOf("contractId" to contractId, "isCreditValue" to isCreditValue)
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        activity?.setTitle(SdkStringIds.pre_paid_map_search_station_title)
        val list = view.findViewById<ListView>(ResourceIds.pre_paid_station_list)!!
        list.adapter = adapter
        list.setOnItemClickListener { _, _, position, _ -> onStationClicked(position) }
        // Every edit filters again; a null Editable passes null to search.
        view.findViewById<EditText>(ResourceIds.map_station_search)!!.doAfterTextChanged { adapter.search(it?.toString()) }
        serviceApi().hasServicePoints().observe(viewLifecycleOwner, ::onServicePointsLoaded)
    }

    private fun onServicePointsLoaded(loaded: Boolean) {
        if (loaded) {
            // serviceData or its servicePoints can be null, and that null is then handed to the
            // adapter as is.
            adapter.allItems = serviceApi().serviceData?.servicePoints
        } else {
            // The error dialog has a single OK button and no listener; the list stays empty.
            HODialogV2.Builder(context, 0)
                .setTitle(SdkStringIds.pre_paid_stations_error_alert_title)
                .setMessage(SdkStringIds.pre_paid_stations_error_alert_message)
                .setPositiveButton(SdkStringIds.server_alert_dialog_error_without_retry_ok)
                .show(parentFragmentManager, "DialogPrePaidStationsError", null)
        }
    }

    private fun onStationClicked(position: Int) {
        // A position with no item ends the tap silently.
        val point = adapter.getItem(position) ?: return
        serviceApi().setUserProfile(point)
        // Missing arguments read as contract id 0 and false.
        val arguments = requireArguments()
        ContractSelectionDialogs(parentFragmentManager)
            .openCheckout(arguments.getInt("contractId"), arguments.getBoolean("isCreditValue"))
    }

    private fun serviceApi(): ServiceApi = HOMivaRaSdkInternal.getInstance().repository.walletProvider
}
