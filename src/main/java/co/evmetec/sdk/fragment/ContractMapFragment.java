/*
 * Shows a contract's valid areas by loading a map address into a JavaScript-enabled WebView. The
 * address is the map field of the reform-area data that CardWriteViewModel returns for the
 * contract id. The id and title flag come from the arguments in onCreate, and the WebView is made
 * in onCreateView. onViewCreated starts the lookup. The view reference is dropped in
 * onDestroyView, so a late result finds no WebView.
 */
package co.evmetec.sdk.fragment;

import viewmodel.CardWriteViewModel;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import co.evmetec.sdk.LayoutIds;
import co.evmetec.sdk.R;
import co.evmetec.sdk.ResourceIds;
import co.evmetec.sdk.network.v1.MivaraReformAreaV1;

/**
 * The map of the areas where a contract is valid (RKNavigator.navigateToContractAreasMap): the map page that
 * the backend names with the contract's reform areas, in a WebView; the successor of the predefined-contract
 * MapFragment.
 */
public class ContractMapFragment extends Fragment {

    private int contractId;
    private boolean showTitle;

    private WebView webView;

    public ContractMapFragment() {
        // Required empty public constructor
    }

    public static ContractMapFragment newInstance(final int contractId, final boolean showTitle) {
        final Bundle args = new Bundle();
        args.putInt("contractId", contractId);
        args.putBoolean("showTitle", showTitle);
        final ContractMapFragment fragment = new ContractMapFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, contractId stays 0 and no title is set.
        if (getArguments() != null) {
            contractId = getArguments().getInt("contractId");
            showTitle = getArguments().getBoolean("showTitle");
        }
    }

    @Override
    public View onCreateView(@NonNull final LayoutInflater inflater, final ViewGroup container,
                             final Bundle savedInstanceState) {
        final View view = inflater.inflate(LayoutIds.rksdk_predefined_map, container, false);
        webView = (WebView) view.findViewById(ResourceIds.webview);
        webView.getSettings().setJavaScriptEnabled(true);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (showTitle && getActivity() != null) {
            getActivity().setTitle(R.string.rk_contract_areas_map_title);
        }
        // The view model is scoped to this fragment and observed with the view's lifecycle.
        // Results stop after onDestroyView, and a recreated view observes again.
        new ViewModelProvider(this).get(CardWriteViewModel.class).getReformAreas(contractId)
                .observe(getViewLifecycleOwner(), this::showMap);
    }

    private void showMap(final MivaraReformAreaV1 reformAreas) {
        // A null result, a result without a map, or a destroyed view leaves the page blank.
        if (reformAreas != null && reformAreas.map != null && webView != null) {
            webView.loadUrl(reformAreas.map);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        webView = null;
    }
}
