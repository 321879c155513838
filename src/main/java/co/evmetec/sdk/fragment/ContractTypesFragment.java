/*
 * Lists primary contract groups from the repository in a ListView and shows the card title in a
 * header. The view binding is created in onViewCreated. The list observer and the
 * ContractTypesViewModel title observer are both tied to the view lifecycle. Tapping a group
 * stores it in the repository through setCallback, then opens one of three
 * ContractSelectionDialogs screens depending on the group.
 */
package co.evmetec.sdk.fragment;

import viewmodel.ContractTypesViewModel;

import android.app.Activity;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import co.evmetec.sdk.DebugLog;
import co.evmetec.sdk.HOMivaRaSdkInternal;
import co.evmetec.sdk.LayoutIds;
import co.evmetec.sdk.ResourceIds;
import co.evmetec.sdk.SdkStringIds;
import co.evmetec.sdk.adapters.ContractStoreAdapter;
import co.evmetec.sdk.repo.DataRepository;

import java.util.List;

import co.evmetec.sdk.database.entity.ContractItem2;
import model.ContractTitleData;

import app.binding.ContractTypesListBinding;

import navigation.ContractSelectionDialogs;

public class ContractTypesFragment extends Fragment {
    /**
     * Created once in onCreate, so it outlives each view and is attached to every new ListView.
     */
    private ContractStoreAdapter contractTypesAdapter;
    /**
     * Set in onViewCreated. The null checks in updateContractTitle and loadPrimaryGroups cover
     * calls made before it exists.
     */
    private ContractTypesListBinding binding;


    /**
     * A null title leaves the header unchanged.
     */
    private void updateContractTitle(@Nullable ContractTitleData title) {
        if (null == binding) {
            return;
        }
        if (null != title) {
            final String titleText = title.title;
            // insert a space after every character but the last
            final String spaceTitle = titleText.replaceAll(".(?!$)", "$0 ");
            // The spaced copy goes only into the content description, while the visible text stays
            // unspaced. For example, title "123" is announced as the card title string followed by
            // "1 2 3".
            binding.header.mivaraNumber.setContentDescription(getString(SdkStringIds.rk_rav_kav_title) + " " + spaceTitle);
            binding.header.mivaraNumber.setText(titleText);
        }
    }

    private DataRepository getRepository() {
        return HOMivaRaSdkInternal.getInstance().getRepository();
    }

    /**
     * Opens the info dialog through the parent fragment manager.
     */
    private void showInfoDialog(final View view) {
        final ContractSelectionDialogs contractSelectionDialogs = new ContractSelectionDialogs(getParentFragmentManager());
        contractSelectionDialogs.showInfo();
    }

    /**
     * Any item that is not a ContractItem2 throws, so the adapter must hold only that type. The
     * group is stored before a dialog opens. isEtta6 is checked first, then non-empty subgroups;
     * otherwise the contract list opens.
     */
    private void onContractTypeClicked(final AdapterView<?> parent, View v, int position, long id) {
        final Object item = contractTypesAdapter.getItem(position);
        if (!(item instanceof ContractItem2)) {
            throw new RuntimeException();
        }
        final ContractItem2 r = ((ContractItem2) item);

        getRepository().setCallback(r.primaryGroup);
        if (r.primaryGroup.isEtta6) {
            new ContractSelectionDialogs(getParentFragmentManager()).openStandaloneContract();
        } else if (!r.subGroups.isEmpty()) {
            new ContractSelectionDialogs(getParentFragmentManager()).openSubGroups();
        } else {
            new ContractSelectionDialogs(getParentFragmentManager()).openContracts();
        }
    }

    /**
     * The raw list goes straight to the adapter. The progress bar hides on every delivery,
     * including an empty list.
     */
    private void onPrimaryGroupsLoaded(List primaryGroups) {
        binding.progressBar.setVisibility(View.GONE);
        DebugLog.verbose("ContractsStoreFragment", "primaryGroups.size:" + primaryGroups.size());
        contractTypesAdapter.setItems(primaryGroups);
    }

    public ContractTypesFragment() {
        // Hands the layout to the Fragment constructor, which inflates it before onViewCreated.
        super(LayoutIds.rk_pre_paid_store);
    }

    /**
     * Attaches an empty arguments bundle, so getArguments() is non-null.
     */
    public static ContractTypesFragment newInstance() {
        final Bundle args = new Bundle();
        final ContractTypesFragment fragment = new ContractTypesFragment();
        fragment.setArguments(args);
        return fragment;
    }

    private void loadPrimaryGroups() {
        if (null == binding) {
            return;
        }
        // The progress bar stays visible until onPrimaryGroupsLoaded receives the first list.
        binding.progressBar.setVisibility(View.VISIBLE);
        getRepository().observeCardList().observe(getViewLifecycleOwner(), list -> onPrimaryGroupsLoaded(list));
    }

    private void observeContractTitle() {
        // The view model is scoped to this fragment and survives configuration changes; the
        // observer follows the view lifecycle.
        new ViewModelProvider(ContractTypesFragment.this).get(ContractTypesViewModel.class).getMivaRa().observe(getViewLifecycleOwner(), titleData -> {
            updateContractTitle(titleData);
        });
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        contractTypesAdapter = new ContractStoreAdapter();

    }


    @Override
    public void onViewCreated(@NonNull View v, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(v, savedInstanceState);

        binding = ContractTypesListBinding.bind(v);
        binding.header.changeMivara.setOnClickListener(this::showInfoDialog);
        binding.header.changeMivara.setPaintFlags(binding.header.changeMivara.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);

        // Expects an attached activity. The host's title is set every time the view is created.
        final Activity a = ContractTypesFragment.this.getActivity();
        a.setTitle(SdkStringIds.rk_select_contract_type);

        final ListView contractsList = v.findViewById(ResourceIds.contract_types_list);
        // Listener and adapter are in place before loadPrimaryGroups, so the list is ready when
        // the observer delivers.
        contractsList.setOnItemClickListener(this::onContractTypeClicked);
        contractsList.setAdapter(contractTypesAdapter);
        loadPrimaryGroups();
        observeContractTitle();
    }
}
