/*
 * Lists the customer profiles allowed for a prepaid contract. They come from CardWriteViewModel's
 * profiles LiveData, filtered to a fixed set of ids. Tapping a profile records an analytics event,
 * stores the profile id in the wallet-provider repository and closes the contract selection. The
 * header shows the card number from ContractTypesViewModel, plus an underlined link that reopens
 * the contract selection. The Fragment(int) constructor inflates the layout. The binding is valid
 * between onViewCreated and onDestroyView.
 */
package co.evmetec.sdk.fragment;

import viewmodel.CardWriteViewModel;
import viewmodel.ContractTypesViewModel;

import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import co.evmetec.sdk.DebugLog;
import co.evmetec.sdk.HOMivaRaSdkInternal;
import co.evmetec.sdk.LayoutIds;
import co.evmetec.sdk.SdkStringIds;
import co.evmetec.sdk.adapters.ProfileTypeAdapter;
import co.evmetec.sdk.analytics2.HOAnalyticEvent;
import co.evmetec.sdk.ResourceIds;
import co.evmetec.sdk.repo.DataRepository;
import co.evmetec.sdk.repo.ServiceApi;

import java.util.stream.Collectors;

import java.util.Arrays;
import java.util.List;

import model.ContractTitleData;
import co.evmetec.sdk.database.entity.CustomerProfileEntity;

import app.binding.CustomerListBinding;

import navigation.ContractSelectionDialogs;

public class PrePaidChooseProfileFragment extends Fragment implements AdapterView.OnItemClickListener {

    private CustomerListBinding binding;
    private ProfileTypeAdapter profilesAdapter;
    private View           progressBar;

    /**
     * Passing the layout id lets Fragment inflate it, so onCreateView is not overridden.
     */
    public PrePaidChooseProfileFragment() { super(LayoutIds.rk_pre_paid_choose_profile); }

    public static PrePaidChooseProfileFragment newInstance() {
        Bundle bundle = new Bundle();

        PrePaidChooseProfileFragment chooseProfileFragment = new PrePaidChooseProfileFragment();
        chooseProfileFragment.setArguments(bundle);

        return chooseProfileFragment;
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        binding = CustomerListBinding.bind(view);
        binding.header.changeMivara.setOnClickListener(this::onAddProfileClicked);

        TextView tvAddProfile = binding.header.changeMivara;
        // ORs in the underline flag so the existing paint flags are kept.
        tvAddProfile.setPaintFlags(tvAddProfile.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);

        // The progress bar stays visible until the first non-null profile list arrives.
        progressBar = view.findViewById(ResourceIds.progress_bar);

        if (getActivity() != null){
            getActivity().setTitle(SdkStringIds.rk_pre_order_select_contract_profile);
        }

        binding.customerList.setOnItemClickListener(this);

        profilesAdapter = new ProfileTypeAdapter();
        binding.customerList.setAdapter(profilesAdapter);

        subscribeProfiles();
        observeSelectedProfile();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The profile id comes from the row id the adapter reports, cast to int, not from the
        // position.
        int profileId = (int) id;

        // The analytics event is sent only when the row holds a CustomerProfileEntity. The id is
        // stored and the selection closed in every case.
        if (profilesAdapter.getItem(position) instanceof CustomerProfileEntity){
            CustomerProfileEntity profile = (CustomerProfileEntity) profilesAdapter.getItem(position);
            getRepository().trackAnalyticsEvent(new HOAnalyticEvent("choose profile", profile.getName()));
        }

        getProfileRepository().setProfileId(profileId);
        new ContractSelectionDialogs(getParentFragmentManager()).closeContractSelection();
    }

    private void subscribeProfiles(){
        DebugLog.verbose("RKPrePaidChooseProfile", "subscribeProfiles");
        new ViewModelProvider(this).get(CardWriteViewModel.class).getProfiles().observe(getViewLifecycleOwner(), this::onProfilesLoaded);
    }

    private void observeSelectedProfile(){
        new ViewModelProvider(this).get(ContractTypesViewModel.class).getMivaRa().observe(getViewLifecycleOwner(), this::showProfileName);
    }

    private void showProfileName(ContractTitleData data){
        if (data == null || binding == null)
            return;

        // spaces between characters so accessibility services read the number one character at a time
        String formattedName = data.mivaraNumber.replaceAll(".(?!$)", "$0 ");
        binding.header.mivaraNumber.setContentDescription(getString(SdkStringIds.rk_rav_kav_title)+" "+formattedName);
        binding.header.mivaraNumber.setText(data.mivaraNumber);
    }

    private void onProfilesLoaded(List<CustomerProfileEntity> profiles) {
        if (profiles == null)
            return;

        // Twelve profile ids are accepted. Profiles whose ids are not listed are left out of the
        // adapter.
        List<Integer> allowedContracts = Arrays.asList(
                0, 1, 19, 3, 48, 47,
                4, 40, 5,
                6, 33, 49
        );

        // Filters through ProfileAllowedPredicate built from the id list. The stream keeps the
        // incoming order of the profiles.
        List<CustomerProfileEntity> allowedProfiles = (List<CustomerProfileEntity>) profiles
                .stream()
                .filter(new ProfileAllowedPredicate(allowedContracts))
                .collect(Collectors.toList());

        profilesAdapter.setProfileTypes(allowedProfiles);
        progressBar.setVisibility(View.GONE);
    }

    private void onAddProfileClicked(View v) {
        new ContractSelectionDialogs(getParentFragmentManager()).showContractSelection();
    }

    private DataRepository getRepository() {
        return HOMivaRaSdkInternal.getInstance().getRepository();
    }

    private ServiceApi getProfileRepository() { return getRepository().getWalletProvider(); }

    /**
     * True when the list contains the profile's id, compared by List.contains.
     */
    public static boolean isProfileAllowed(List<Integer> allowedContracts, CustomerProfileEntity customerProfileEntity){
        return listContainsProfile(allowedContracts, customerProfileEntity);
    }

    private static boolean listContainsProfile(List<Integer> allowedContracts, CustomerProfileEntity customerProfileEntity) {
        return allowedContracts.contains(customerProfileEntity.id);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing the binding makes showProfileName return early once the view is gone.
        binding = null;
    }
}
