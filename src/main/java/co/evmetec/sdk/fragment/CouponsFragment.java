/*
 * Shows a list of coupons and routes taps on them to other screens. The adapter is created in
 * onCreate and filled by two LiveData streams from a CardWriteViewModel scoped to this fragment:
 * one delivers coupons, the other an agency response whose data is cast to AgenciesListV1. Clicks
 * come back through CouponActionListener. A plain tap opens the contract store, while a
 * code-coupon tap first stores that coupon in the coupon repository and then opens its check
 * screen. The adapter can also ask this fragment to load a contract by id and get it back through
 * a callback.
 */
package co.evmetec.sdk.fragment;

import viewmodel.CardWriteViewModel;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import co.evmetec.sdk.HOMivaRaSdkInternal;
import co.evmetec.sdk.LayoutIds;
import co.evmetec.sdk.ResourceIds;
import co.evmetec.sdk.SdkStringIds;
import co.evmetec.sdk.adapters.CouponsAdapter;
import co.evmetec.sdk.database.entity.ContractF;
import co.evmetec.sdk.network.v1.AgenciesListV1;
import co.evmetec.sdk.network.v1.models.CodeCoupon;
import co.evmetec.sdk.network.v1.responses.AgencyResponseBodyV1;
import co.evmetec.sdk.repo.CouponRepository;
import co.evmetec.sdk.repo.DataRepository;
import co.evmetec.sdk.repo.MultiCoupons;
import co.evmetec.sdk.ui.hoponui.RALinearLayout;

public class CouponsFragment extends Fragment implements CouponsAdapter.CouponActionListener {
    private RALinearLayout recyclerView;

    /**
     * Created once in onCreate so it outlives the view; onCreateView attaches it to each newly
     * inflated layout.
     */
    private CouponsAdapter adapter;

    /**
     * Looked up from the SDK singleton on every call rather than cached in a field.
     */
    private DataRepository getRepository() {
        return HOMivaRaSdkInternal.getInstance().getRepository();
    }

    public static CouponsFragment newInstance() {

        // The bundle stays empty; the fragment takes no parameters.
        Bundle args = new Bundle();

        CouponsFragment fragment = new CouponsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    private void onCouponsLoaded(MultiCoupons multiCoupons) {
        adapter.setCoupons(multiCoupons);
    }

    private void observeCoupons() {
        // Bound to the fragment lifecycle, not the view lifecycle, because this runs from
        // onCreate, before any view exists.
        new ViewModelProvider(this).get(CardWriteViewModel.class).getCoupons()
                .observe(this, this::onCouponsLoaded);
    }

    private void onAgenciesLoaded(AgencyResponseBodyV1 agenciesResponse) {
        // The response data must be an AgenciesListV1; any other type throws ClassCastException
        // here.
        adapter.setAgencies(((AgenciesListV1) agenciesResponse.data).agencies);
    }

    private void observeAgencies() {
        new ViewModelProvider(this).get(CardWriteViewModel.class).getAgencies()
                .observe(this, this::onAgenciesLoaded);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        adapter = new CouponsAdapter();
        // The listener is set before observing, so adapter callbacks reach this fragment as soon
        // as data arrives.
        adapter.setListener(this);
        observeCoupons();
        observeAgencies();
    }

    CouponRepository getCouponRepository() {
        return getRepository().getMivaraSettings();
    }

    @Override
    public void onPlainClick() {
        new RKNavigator(getParentFragmentManager()).navigateToContractStoreMain();
    }

    @Override
    public void onCodeCouponClick(CodeCoupon coupon) {
        // The selection is stored in the shared repository before navigating, so it is already set
        // when the check screen opens.
        getCouponRepository().setSelectedCodeCoupon(coupon);
        new RKNavigator(getParentFragmentManager()).navigateToCodeCouponCheck();
    }

    private static void invokeCallback(CouponsAdapter.ContractCallback callback, ContractF contractF) {
        // A null callback means nobody wants the result, and the loaded contract is dropped.
        if (callback != null) {
            callback.onContractLoaded(contractF);
        }
    }

    @Override
    public void loadContract(int contractId, CouponsAdapter.ContractCallback callback) {
        // Every call adds another observer for the fragment's lifetime, so the callback can fire
        // again whenever that contract's LiveData emits.
        new ViewModelProvider(this).get(CardWriteViewModel.class).getContract(contractId)
                .observe(this, contractF -> invokeCallback(callback, contractF));
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Assumes the fragment is attached to an activity while its view is being created.
        getActivity().setTitle(SdkStringIds.rk_title_activity_coupons);

        View view = inflater.inflate(LayoutIds.rk_coupons_content, container, false);

        recyclerView = ((RALinearLayout) view.findViewById(ResourceIds.couponsRecycler));

        // The adapter is normally set by onCreate; the notify makes the new view draw whatever
        // data the adapter already holds.
        if (adapter != null) {
            recyclerView.setAdapter(adapter);
            adapter.notifyDataSetChanged();
        }
        return view;
    }


}
