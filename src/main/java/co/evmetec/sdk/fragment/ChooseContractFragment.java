/*
 * Shows the selected card's number in a header and a list of contracts to choose from, keeping
 * both up to date from LiveData. The adapter is created once per fragment in onCreate and
 * reattached to the list each time the view is created; the observers use the view's lifecycle and
 * stop with it. A contract click records an analytics event with its formatted title and opens
 * that contract by id; the header's change button starts the new-card flow. Navigation goes
 * through ContractSelectionDialogs using the parent fragment manager.
 */
package co.evmetec.sdk.fragment;

import viewmodel.ContractTypesViewModel;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import binding.ContractsListBinding;

import co.evmetec.sdk.HOMivaRaSdkInternal;
import co.evmetec.sdk.LayoutIds;
import co.evmetec.sdk.ResourceIds;
import co.evmetec.sdk.SdkStringIds;
import co.evmetec.sdk.ContractTitleFormatter;
import co.evmetec.sdk.adapters.ContractListAdapter;
import co.evmetec.sdk.analytics2.HOAnalyticEvent;
import co.evmetec.sdk.database.entity.ContractF;
import co.evmetec.sdk.hravkav.ContractI;
import co.evmetec.sdk.hravkav.RKParser;
import co.evmetec.sdk.repo.DataRepository;

import java.util.List;

import model.ContractTitleData;

import navigation.ContractSelectionDialogs;

public class ChooseContractFragment extends Fragment implements ContractListAdapter.ContractClickListener {
    /**
     * Assigned in onViewCreated and not cleared afterwards, so it is null only before the first
     * view is created.
     */
    private ContractsListBinding binding;
    /**
     * Created in onCreate and set to null in onDestroy; it outlives individual views so the list
     * keeps the same adapter across view recreation.
     */
    private ContractListAdapter adapter;

    public ChooseContractFragment() {
        super(LayoutIds.rk_pre_paid_values);
    }

    @Override
    public void onContractClick(ContractI contract) {
        // The readable title is used only for the analytics event; navigation uses the contract
        // id.
        String contractName = new ContractTitleFormatter(getContext()).getTitle(contract);
        getRepository().trackAnalyticsEvent(new HOAnalyticEvent("Pre Order choose contract", contractName));
        openContract(contract.getId());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Passing this makes the fragment the adapter's click listener, which routes taps to
        // onContractClick.
        adapter = new ContractListAdapter(this);
    }

    private void openContract(int contractId) {
        // The second argument is always true from this screen.
        new ContractSelectionDialogs(getParentFragmentManager()).openContract(contractId, true);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        adapter = null;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    private void showMivaRaInfo(ContractTitleData mivaRa) {
        if (binding == null) {
            return;
        }
        if (mivaRa != null) {
            // space out the characters for the content description
            final String text = mivaRa.mivaraNumber.replaceAll(".(?!$)", "$0 ");
            binding.header.mivaraNumber.setContentDescription(getString(SdkStringIds.rk_rav_kav_title) + " " + text);
            binding.header.mivaraNumber.setText(mivaRa.mivaraNumber);
        }
    }

    private DataRepository getRepository() {
        return HOMivaRaSdkInternal.getInstance().getRepository();
    }

    private void onNewContractClicked(View view) {
        new ContractSelectionDialogs(getParentFragmentManager()).openNewContract();
    }

    /**
     * Null emissions are skipped, so the list keeps its previous contents instead of being
     * cleared.
     */
    private void submitContracts(List<ContractF> contracts) {
        if (contracts != null) {
            adapter.setContracts(contracts);
        }
    }

    public static ChooseContractFragment newInstance() {
        Bundle args = new Bundle();
        ChooseContractFragment fragment = new ChooseContractFragment();
        fragment.setArguments(args);
        return fragment;
    }

    private void observeContracts() {
        DataRepository repository = getRepository();
        // Bound to the view lifecycle owner, so updates stop when the view is destroyed and a new
        // observer is added on each onViewCreated.
        repository.observeAllContracts().observe(getViewLifecycleOwner(), this::submitContracts);
    }

    private void observeSelectedMivaRa() {
        // The view model is scoped to this fragment; null values reach showMivaRaInfo, which
        // leaves the header unchanged.
        new ViewModelProvider(this).get(ContractTypesViewModel.class).getMivaRa().observe(getViewLifecycleOwner(), mivaRa -> {
            this.showMivaRaInfo(mivaRa);
        });
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        binding = ContractsListBinding.bind(view);
        TextView planTitleView = view.findViewById(ResourceIds.plan_title);
        if(getActivity() != null) {
            getActivity().setTitle(SdkStringIds.rk_select_value);
        }
        // The plan title comes from the parser using fixed arguments 6 and 0 and the fragment's
        // context.
        String name = RKParser.getContractNameByEtt(getContext(), 6, 0);
        planTitleView.setText(name);
        // Must run after binding is set; the adapter from onCreate is reused for this view.
        binding.contractsList.setAdapter(adapter);
        binding.header.changeMivara.setOnClickListener(this::onNewContractClicked);
        this.observeSelectedMivaRa();
        this.observeContracts();
    }


}
