/*
 * Contract-store screen listing primary contract groups from the repository. The adapter is made
 * once in onCreate, while view references and the LiveData observer are rebuilt each time the view
 * is created. A progress bar shows until the first list arrives. A tap stores the chosen primary
 * group in the repository and navigates to one of three screens according to the group's kind.
 */
package co.evmetec.sdk.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import co.evmetec.sdk.DebugLog;
import co.evmetec.sdk.HOMivaRaSdkInternal;
import co.evmetec.sdk.LayoutIds;
import co.evmetec.sdk.ResourceIds;
import co.evmetec.sdk.SdkStringIds;
import co.evmetec.sdk.adapters.ContractStoreAdapter;
import co.evmetec.sdk.repo.DataRepository;

import java.util.List;

import co.evmetec.sdk.database.entity.ContractItem2;

/**
 * Main screen of the contract store: lists the primary contract groups.
 */

public class ContractStoreMainFragment extends Fragment {
    ContractStoreAdapter adapter;
    private ContractStoreViews viewRefs;

    private DataRepository getRepository() {
        return HOMivaRaSdkInternal.getInstance().getRepository();
    }

    /**
     * Throws on any item that isn't a ContractItem2. The group is stored before navigating so the
     * next screen can read it. isEtta6 is checked first, so such a group goes to the values screen
     * even if it has subgroups.
     */
    private void onContractGroupClicked(AdapterView<?> adapterView, View view, int i, long l) {
        Object temp = adapter.getItem(i);
        if (!(temp instanceof ContractItem2)) {
            throw new RuntimeException();
        }
        ContractItem2 item = (ContractItem2) temp;
        getRepository().setCallback(item.primaryGroup);
        if (item.primaryGroup.isEtta6) {
            new RKNavigator(getParentFragmentManager()).navigateToContractValues();
        } else if (item.subGroups.size() > 0) {
            new RKNavigator(getParentFragmentManager()).navigateToContractStoreGroupedContracts();
        } else {
            new RKNavigator(getParentFragmentManager()).navigateToContractStoreContracts();
        }
    }

    /**
     * Called on each LiveData emission; it hides the progress bar and replaces the adapter's whole
     * list.
     */
    private void showPrimaryGroups(List list) {
        viewRefs.progressBar.setVisibility(View.GONE);
        DebugLog.verbose("RKContractStoreMain", "primaryGroups.size:" + list.size());
        adapter.setPrimaryGroups(list);
    }

    /**
     * Arguments are empty.
     */
    public static ContractStoreMainFragment newInstance() {
        Bundle args = new Bundle();

        ContractStoreMainFragment fragment = new ContractStoreMainFragment();
        fragment.setArguments(args);
        return fragment;
    }

    static class ContractStoreViews {
        View rootView;
        ListView primaryGroupList;
        View progressBar;

        ContractStoreViews(View view) {
            rootView = view;
            progressBar = view.findViewById(ResourceIds.progress);
            primaryGroupList = view.findViewById(ResourceIds.primary_group_list);
        }
    }


    private void loadPrimaryGroups() {
        viewRefs.progressBar.setVisibility(View.VISIBLE);
        // Observing with the view lifecycle owner detaches the observer when the view is
        // destroyed, so a recreated view does not collect duplicate observers.
        getRepository().observeCardList().observe(getViewLifecycleOwner(),
                list -> showPrimaryGroups(list));
    }



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created here, not in onCreateView, so the same adapter survives view recreation while
        // the fragment lives.
        adapter = new ContractStoreAdapter();
    }

   

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v =  inflater.inflate(LayoutIds.horksdk_contract_store_main, container, false);


        return v;
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ScreenTracker.INSTANCE.trackScreen(this, "mivara_contract_list");
        // getActivity() is assumed non-null because the view is attached here.
        getActivity().setTitle(SdkStringIds.rk_select_contract_type);

        // Must be built before loadPrimaryGroups, which uses its progress bar.
        viewRefs = new ContractStoreViews(view);

        viewRefs.primaryGroupList.setAdapter(adapter);

        viewRefs.primaryGroupList.setOnItemClickListener((adapterView, view1, i, l) -> onContractGroupClicked(adapterView, view1, i, l));
        loadPrimaryGroups();
    }

}
