/*
 * Shows one card contract and lets the user cancel it. newInstance stores the contract as a
 * Parcelable argument, and onCreate reads it back. onViewCreated fills the views from it and
 * starts observing the agency list so the operator name and colour can be shown. A tap on the
 * cancel button builds a cancel request from the contract's transfer fields and sends it through
 * the repository, and the result either opens the delete-contract screen or shows an error. The
 * contract is held from onCreate to onDestroy, and the view holder only from onCreateView to
 * onDestroyView.
 */
package co.evmetec.sdk.fragment;

import viewmodel.CardWriteViewModel;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.text.HtmlCompat;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import co.evmetec.sdk.DebugLog;
import co.evmetec.sdk.HOMivaRaSdkInternal;
import co.evmetec.sdk.LayoutIds;
import co.evmetec.sdk.ResourceIds;
import co.evmetec.sdk.network.v1.AgencyV1;
import co.evmetec.sdk.network.v1.AgenciesListV1;
import co.evmetec.sdk.network.v1.requests.PreMamashCancelContractRequest;
import co.evmetec.sdk.network.v1.responses.AgencyResponseBodyV1;
import co.evmetec.sdk.SdkStringIds;
import co.evmetec.sdk.repo.CardContractDisplay;
import co.evmetec.sdk.repo.ErrorInfo;
import co.evmetec.sdk.repo.DataRepository;
import co.evmetec.sdk.ui.hoponui.RoundedTextView;

import java.util.ArrayList;
import java.util.Locale;

public class CancelContractFragment extends Fragment implements View.OnClickListener {
    /**
     * Last agency list received from the view model, kept so findAgency can match the contract's
     * provider against it; null until the first non-null list arrives.
     */
    private ArrayList<AgencyV1> agencies;
    private CardContractDisplay contract;

    private CancelContractViews views;

    public CancelContractFragment() {}

    /**
     * Use this factory instead of the empty constructor: onCreate only finds the contract under
     * this argument key, and without it contract stays null and onViewCreated leaves every view
     * unfilled.
     */
    public static CancelContractFragment newInstance(CardContractDisplay contract) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("RKCancelContract", contract);

        CancelContractFragment contractFragment = new CancelContractFragment();
        contractFragment.setArguments(bundle);

        return contractFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if(getArguments()!=null) {
            contract = getArguments().getParcelable("RKCancelContract");
        }else{
            DebugLog.warn("CancelContractFragment",
                    "onCreate getArguments() ==null");
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        // The layout must contain every id that CancelContractViews looks up, because the holder
        // does not check its fields for null.
        View v = inflater.inflate(LayoutIds.horksdk_rk_cancel_contract, container, false);

        views = new CancelContractViews(v);

        views.cancelButtonContainer.setOnClickListener(this);
        // The flags value 0 selects HtmlCompat's legacy parsing mode, so markup in the string
        // resource is rendered instead of shown as text.
        views.cancelDescription.setText(HtmlCompat.fromHtml(getString(SdkStringIds.horksdk__cancel_mivara_contract__text1_pre_mamash), 0));

        if (getActivity() != null)
            getActivity().setTitle(SdkStringIds.horksdk__cancel_mivara_contract__title);

        return v;
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // With no contract nothing is filled and observeAgencies is never called, so the agency
        // label stays as it is in the layout.
        if (contract == null)
            return;

        views.title.setText(contract.contractName);
        // For provider 2 with a positive start station, the description shows a route built from
        // station names instead of the contract comments.
        if (contract.transferContract.provider == 2 && contract.transferContract.contractValidityStartStation > 0L && contract.transferContract.contractValidityStartStation > 0L) {
            long dateFrom = contract.transferContract.contractValidityEndStation;
            long dateTo = contract.transferContract.contractValidityStartStation;
            // Despite the date names, these are station ids: dateString1 is the start station's
            // name and dateString2 is the end station's name, so start 10 and end 20 give
            // "name(10) ← name(20)".
            String dateString1 = getRepository().getTrainStationName(dateTo);
            String dateString2 = getRepository().getTrainStationName(dateFrom);
            if (dateString1 != null && dateString2 != null) {
                String dateText = String.format(Locale.getDefault(),
                        "%s ← %s",
                        dateString1, dateString2);
                views.description.setText(dateText);
                views.description.setVisibility(View.VISIBLE);
            } else {
                // INVISIBLE rather than GONE keeps the row's space, so the layout does not shift
                // when a station name cannot be resolved.
                views.description.setVisibility(View.INVISIBLE);
            }
        } else if (contract.contractComments.length() > 0) {
            views.description.setText(contract.contractComments);
            views.description.setVisibility(View.VISIBLE);
        } else {
            views.description.setVisibility(View.INVISIBLE);
        }

        if (views == null)
            return;

        views.price.setText(contract.balance);
        views.balanceType.setText(contract.balanceType);

        // An invalid contract still shows its balance, but the price and balance type views are
        // disabled.
        if (contract.isValid){
            views.balanceType.setEnabled(true);
            views.price.setEnabled(true);
        }
        else {
            views.balanceType.setEnabled(false);
            views.price.setEnabled(false);
        }

        views.price.setText(contract.balance);

        observeAgencies();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        views = null;
    }


    @Override
    public void onDestroy() {
        contract = null;
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == ResourceIds.cancel_contract_button_container) {
            submitCancel();
        }
    }

    private void observeAgencies(){
        // The view model is scoped to this fragment, while the observer is tied to the view
        // lifecycle, so updates stop once the view is destroyed.
        new ViewModelProvider(this)
                .get(CardWriteViewModel.class)
                .getAgencies().observe(getViewLifecycleOwner(), this::onAgenciesLoaded);
    }

    /**
     * Runs on each emission of the agency LiveData; a null body or null data is ignored, and the
     * cast assumes data holds an AgenciesListV1.
     */
    private void onAgenciesLoaded(AgencyResponseBodyV1 body){
        if (body == null || body.data == null)
            return;

        ArrayList<AgencyV1> agencies = ((AgenciesListV1) body.data).agencies;
        if (agencies != null) {
            this.agencies = agencies; // save list for later.

            // using the contract saved up previous
            AgencyV1 agency = findAgency(contract.transferContract.provider);
            if (agency == null)
                return;

            views.agency.setText(agency.agencyName);
            int color = agency.getColor();
            views.agency.setRoundedBackgroundColor(color);
        }
    }

    /**
     * Linear scan that returns the first agency whose agencyId equals the provider, or null when
     * no list has arrived yet or nothing matches.
     */
    private AgencyV1 findAgency(int provider) {
        if (agencies == null)
            return null;

        for (AgencyV1 agency : agencies) {
            if (agency.agencyId == provider)
                return agency;
        }

        return null;
    }

    private DataRepository getRepository(){
        // Every repository call here goes through the SDK singleton, so it must be initialised
        // before this fragment is shown.
        return HOMivaRaSdkInternal.getInstance().getRepository();
    }

    private void submitCancel() {
        // Hiding the button right away stops a second tap from sending a duplicate request while
        // the wait indicator is shown.
        views.cancelButtonContainer.setVisibility(View.GONE);
        views.cancelWait.setVisibility(View.VISIBLE);
        views.cancelDescription.setVisibility(View.GONE);

        String validityStartDate = contract.updatedValidityStartDate;
        String saleDate = contract.saleDate;
        String validityEndDate = contract.updatedValidityEndDate;
        int agancyId = contract.transferContract.provider;
        int customerProfile = contract.transferContract.customerProfile;
        int predefined = contract.transferContract.shareCode;
        int ettA = contract.transferContract.ettA;
        int ettB = contract.transferContract.ettB;
        int contractIndexInAddInfo = contract.contractIndex;
        // Boxed so the request can carry null when the transfer contract has no last event,
        // instead of a made-up event id.
        Integer lastEvent = null;
        if (contract.transferContract.getLastEvent() != null)
            lastEvent = contract.transferContract.getLastEvent().eventId;

        PreMamashCancelContractRequest request = new PreMamashCancelContractRequest.CancelContractBuilder()
                .setValidityStartDate(validityStartDate)
                .setSaleDate(saleDate)
                .setValidityEndDate(validityEndDate)
                .setProvider(agancyId)
                .setCustomerProfile(customerProfile)
                .setPredefined(predefined)
                .setEtta(ettA)
                .setEttb(ettB)
                .setContractIndex(contractIndexInAddInfo)
                .setLastEvent(lastEvent)
                .build();

        // Observed with the fragment itself as lifecycle owner, not the view owner, so the result
        // can still be delivered while the view is being recreated.
        getRepository().cancelContract(request).observe(this,this::onCancelResult);
    }

    private void onCancelResult(ErrorInfo errorInfo) {
        // The wait indicator and description container are hidden for every result, including null
        // and codes with no case below, which leave the screen with neither button nor progress
        // shown.
        views.cancelWait.setVisibility(View.GONE);
        views.cancelDescriptionContainer.setVisibility(View.GONE);

        if (errorInfo != null) {
            switch (errorInfo.code){
                // Code 0 replaces this screen with the delete-contract screen through the parent
                // fragment manager.
                case 0:
                    RKNavigator rkNavigator = new RKNavigator(getParentFragmentManager());
                    rkNavigator.navigateToDeleteContract();
                    break;
                case 1:
                    // With an activity the error message goes in a dialog; without one it is
                    // written into the inline cannot-be-cancelled section.
                    if (getActivity() != null) {
                        String message = errorInfo.message;
                            showCancelError(message);
                    } else {
                        String message = errorInfo.message;
                        views.cantBeCancelledExplanation.setText(message);
                        views.cantBeCancelled.setVisibility(View.VISIBLE);
                    }
                        break;
                case 5:
                    if (getActivity() != null) {
                        // Code 5 ignores the server message and shows a fixed string resource in
                        // its place.
                        String message = getContext().getString(SdkStringIds.rk_fail_reason_open_write_service);
                        showCancelError(message);
                    } else {
                        views.cantBeCancelledExplanation.setText(SdkStringIds.rk_fail_reason_open_write_service);
                        views.cantBeCancelled.setVisibility(View.VISIBLE);
                    }
                    break;
            }

        }
    }

    private void showCancelError(String message) {
        // Builds a dialog whose body is the given message followed by a fixed second line saying
        // there will be no retry.
        HODialogV2.Builder builder = new HODialogV2.Builder(
                getActivity(), 0);
        builder.setTitle(SdkStringIds.horksdk__write_cancel_error_text1);
        builder.setMessage(message+"\n"+getString(SdkStringIds.rk_loading_failed_no_retry_message));
        builder.setPositiveButton(SdkStringIds.ui_ok);
        builder.show(getFragmentManager(), "cancelError", new HODialogV2.HoDialogListener() {
            @Override
            public void onHODialogButtonClicked(String dialogTag, int clickedButton) {
                // The back stack is popped only when the reported button value is above 2; any
                // other value just closes the dialog and leaves this screen shown.
                if (clickedButton > 2) {
                    getFragmentManager().popBackStack();
                }
            }
        });
    }

    /**
     * Looks up each child view once per inflated layout so the callbacks do not repeat
     * findViewById; a fresh holder is made on each onCreateView.
     */
    private static class CancelContractViews {
        final TextView title;
        final TextView description;
        final TextView price;
        final TextView balanceType;
        final RoundedTextView agency;
        final TextView cancelAction;
        final View cancelWait;
        final View cancelButtonContainer;
        final TextView cantBeCancelledExplanation;
        final View cantBeCancelled;
        final TextView cancelDescription;
        final View cancelDescriptionContainer;
        final ImageView ticketIcon;

        public CancelContractViews(View v) {
            title = v.findViewById(ResourceIds.plan_title);
            description = v.findViewById(ResourceIds.plan_description);
            price = v.findViewById(ResourceIds.plan_price);
            balanceType = v.findViewById(ResourceIds.plan_balance_type);
            agency = v.findViewById(ResourceIds.agency);
            cancelAction = v.findViewById(ResourceIds.cancel_contract_action);
            cancelWait = v.findViewById(ResourceIds.cancel_contract_wait);
            cancelButtonContainer = v.findViewById(ResourceIds.cancel_contract_button_container);
            cantBeCancelledExplanation = v.findViewById(ResourceIds.contract_cant_be_cancelled_explaination);
            cantBeCancelled = v.findViewById(ResourceIds.contract_cant_be_cancelled);
            cancelDescription = v.findViewById(ResourceIds.cancel_contract_description);
            cancelDescriptionContainer = v.findViewById(ResourceIds.cancel_contract_description_container);
            ticketIcon = v.findViewById(ResourceIds.ticket_icon);
        }
    }
}
