/*
 * Lists contracts in the grouped store layout and sends a picked contract to the WC checkout
 * screen after logging an analytics event. One adapter, created in onCreate, survives view
 * recreation. The binding is attached in onViewCreated, which also starts observing card status
 * from the SDK repository. Each result hides the spinner, fills the adapter and may show the
 * missing-contracts warning.
 */
package co.evmetec.sdk.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import co.evmetec.sdk.ContractTitleFormatter;
import co.evmetec.sdk.DebugLog;
import co.evmetec.sdk.HOMivaRaSdkInternal;
import co.evmetec.sdk.LayoutIds;
import co.evmetec.sdk.adapters.ContractGroupAdapter;
import co.evmetec.sdk.analytics2.HOAnalyticEvent;
import co.evmetec.sdk.hravkav.ContractI;
import co.evmetec.sdk.repo.ContractListResult;
import co.evmetec.sdk.repo.DataRepository;

import app.binding.ContractsListBinding2;

public class ContractStoreWcFragment extends Fragment {

    ContractGroupAdapter adapter;

    private final ContractGroupAdapter.ContractActionListener adapterListener = new ContractGroupAdapter.ContractActionListener() {
        @Override
        public void onCheckedChanged(Boolean checked) {}

        @Override
        public void onContractSelected(ContractI contract) {
            // Title formatting comes first because the analytics event carries it, and tracking
            // happens before navigation begins.
            String formattedTitle = new ContractTitleFormatter(getContext()).getTitle(contract);
            repositoryOf(ContractStoreWcFragment.this).trackAnalyticsEvent(new HOAnalyticEvent("Charge now choose contract", formattedTitle));
            checkoutContract(ContractStoreWcFragment.this, contract.getId());
        }
    };

    private ContractsListBinding2 binding;

    public ContractStoreWcFragment() {
        // The layout id goes to the Fragment constructor, so the superclass inflates the view and
        // onViewCreated only binds to it.
        super(LayoutIds.horksdk_contract_store_grouped_contract_fragment);
    }

    private void checkoutWc(int id) {
        RKNavigator navigator = new RKNavigator(getParentFragmentManager());
        // Unlike ContractStoreFragment, this goes through navigateToCheckoutWC, which takes only
        // the contract id.
        navigator.navigateToCheckoutWC(id);
    }

    /**
     * These static helpers give the anonymous listener access to the private repository getter and
     * to checkoutWc.
     */
    static DataRepository repositoryOf(ContractStoreWcFragment contractStoreFragment22) {
        return contractStoreFragment22.getRepository();
    }

    static void checkoutContract(ContractStoreWcFragment contractStoreFragment22, int id) {
        contractStoreFragment22.checkoutWc(id);
    }

    private DataRepository getRepository() {
        return HOMivaRaSdkInternal.getInstance().getRepository();
    }

    /**
     * The spinner is hidden for every result. A null contract list leaves the adapter untouched,
     * and the warning is shown only for an empty list combined with includeInactive true.
     */
    private void onContractsLoaded(ContractListResult result) {
        binding.progress.setVisibility(View.GONE);
        if(result.getContracts() != null) {
            DebugLog.debug("ContractStoreContracts","contracts.size:" + result.getContracts().size());
            adapter.setContracts(result.getContracts());
            if(result.getContracts().isEmpty() && result.getIncludeInactive()){
                binding.warnMissing.setVisibility(View.VISIBLE);
            }
       }
        DebugLog.debug("ContractStoreContracts","hasContractsBeyondProfileExpire:"+result.getIncludeInactive());
    }

    private void observeContracts() {
        // Without a binding from onViewCreated there is nothing to show progress on, so
        // observation is skipped.
        if (binding == null) {
            return;
        }
        binding.progress.setVisibility(View.VISIBLE);
        // The observer uses the view lifecycle owner, matching the binding that onContractsLoaded
        // writes to.
        getRepository().observeCardStatus().observe(getViewLifecycleOwner(), this::onContractsLoaded);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        adapter = new ContractGroupAdapter(adapterListener);
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        binding = ContractsListBinding2.bind(view);
        binding.contractsList.setAdapter(adapter);
        String rtl = getRepository().getLanguage();
        binding.header.title.setText(rtl);
        observeContracts();
    }
}
