/*
 * Lists pre-order contracts for an NFC tag and starts a card write when one is picked. The tag id
 * travels in the arguments bundle, is read in onCreate, and keys the view-model query that is
 * observed once the activity is created. A tap shows the progress view and asks the repository for
 * a top-up request. The resulting ProfileInfo decides what happens next. profileId 0 replaces this
 * fragment with CardWriteContainerFragment in the same container, 3 reports an error to the host
 * app and shows a dialog, and any other value only hides the progress view. The fragment is the
 * dialog listener, but its button handler does nothing.
 */
package co.evmetec.sdk.fragment;

import viewmodel.CardWriteViewModel;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProvider;

import co.evmetec.sdk.HOMivaRaSdkInternal;
import co.evmetec.sdk.LayoutIds;
import co.evmetec.sdk.ResourceIds;
import co.evmetec.sdk.SdkStringIds;
import co.evmetec.sdk.adapters.PreOrderAdapter;
import co.evmetec.sdk.fragment.write.CardWriteContainerFragment;
import co.evmetec.sdk.network.v1.models.PreOrderContractV1;
import co.evmetec.sdk.repo.DataRepository;
import co.evmetec.sdk.repo.HOReportError;
import co.evmetec.sdk.repo.PreOrderContractHolder;
import co.evmetec.sdk.repo.ProfileInfo;

import java.util.ArrayList;

public class PrePaidFragment extends Fragment implements HODialogV2.HoDialogListener {
    /**
     * Read from the arguments in onCreate and used as the key for the pre-order contract query.
     */
    private long nfcTagId;
    private PreOrderAdapter adapter;

    /**
     * Belongs to the current view and is cleared in onDestroyView, so a destroyed view is not kept
     * alive.
     */
    private View progressBar;

    public static PrePaidFragment newInstance(long nfcTagId) {
        Bundle args = new Bundle();
        args.putLong("nfcTagId", nfcTagId);
        PrePaidFragment fragment = new PrePaidFragment();
        fragment.setArguments(args);
        return fragment;
    }

    private void onContractClicked(PreOrderContractV1 contract) {
        // Wraps the tapped contract for the repository request; the result handler later reads the
        // card serial number back from this holder.
        PreOrderContractHolder holder = new PreOrderContractHolder();
        holder.contract = contract;

        progressBar.setVisibility(View.VISIBLE);
        // Observed with the fragment as owner, so results arrive only while it is at least
        // started; each tap adds a new observer.
        getRepository().observeTopupRequest(holder).observe(this, responseHolder -> {
            onTopupResult(holder, contract, responseHolder);
        });
    }

    private void onTopupResult(PreOrderContractHolder holder, PreOrderContractV1 contract, ProfileInfo profileInfo) {
        // Hidden first for every outcome, including profile ids that match no case.
        progressBar.setVisibility(View.GONE);
        switch (profileInfo.profileId) {
            case 0: // success, continue to card write
                openCardWrite(
                        holder.contract.cardSerialNumber,
                        contract.preOrderId,
                        contract.contractName,
                        contract.contractType
                );
                break;
            case 3: {

                // The error is reported to the host app before the user sees a single-button
                // dialog.
                HOReportError error = new HOReportError("write service open connection");
                getRepository().reportErrorToHostApp(error);

                new HODialogV2.Builder(getActivity(), 0)
                        .setTitle(SdkStringIds.server_alert_dialog_error_without_retry_title)
                        .setMessage(SdkStringIds.server_alert_dialog_error_without_retry_message_no_error_number)
                        .setPositiveButton(SdkStringIds.server_alert_dialog_error_without_retry_ok)
                        .show(getFragmentManager(), "DialogPurchaseMivaRaError", this);
                break;
            }
        }
    }

    private void openCardWrite(String cardSerialNumber, String preOrderId, String contractName, String contractType) {
        // Uses the parent of this fragment's root view as the target container, so the write
        // screen takes this fragment's place.
        int containerId = ((ViewGroup) getView().getParent()).getId();

        // preOrderId is a String parsed with Integer.valueOf, so a non-numeric id throws
        // NumberFormatException. commitAllowingStateLoss lets the replace run even after state is
        // saved, but the transaction can then be lost on restore.
        getFragmentManager()
                .beginTransaction()
                .replace(
                        containerId,
                        CardWriteContainerFragment.newInstanceWithArgs(cardSerialNumber, Integer.valueOf(preOrderId), contractName, contractType),
                        "cardWriteFragment"
                )
                .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                .commitAllowingStateLoss();
    }

    private DataRepository getRepository() {
        return HOMivaRaSdkInternal.getInstance().getRepository();
    }

    private void showContracts(ArrayList<PreOrderContractV1> contracts) {
        adapter.setItems(contracts);
    }

    private void observeContracts() {
        // Observed with the view lifecycle owner, so the observer goes away with the view, and
        // onActivityCreated adds it again for each new view.
        new ViewModelProvider(this).get(CardWriteViewModel.class)
                .getPreOrderContracts(nfcTagId)
                .observe(getViewLifecycleOwner(), this::showContracts);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        observeContracts();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Relies on newInstance having set the arguments; if the key is missing, the id is 0.
        nfcTagId = getArguments().getLong("nfcTagId");
        adapter = new PreOrderAdapter();
        adapter.setOnContractClickListener(this::onContractClicked);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(LayoutIds.rk_pre_paid_fragment, container, false);
        ListView listView = view.findViewById(ResourceIds.pre_paid_list);
        // The adapter outlives the view, so a recreated list shows the items that are already
        // loaded straight away.
        listView.setAdapter(adapter);

        progressBar = view.findViewById(ResourceIds.progress);

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        progressBar = null;
    }

    @Override
    public void onHODialogButtonClicked(String tag, int whichButton) {
        //do nothing
    }
}
