/*
 * Shows a web map for the predefined contract id passed as an argument and sets the activity title
 * to that contract's name once the view model delivers it. A missing argument leaves the id at 0,
 * and any id of 0 or below skips both the title lookup and the page load.
 */
package co.evmetec.sdk.fragment;

import viewmodel.CardWriteViewModel;

import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import co.evmetec.sdk.LayoutIds;
import co.evmetec.sdk.ResourceIds;

import co.evmetec.sdk.database.entity.PredefinedContractEntity;

@Deprecated
public class MapFragment extends Fragment {

    private int predefinedId;

    private WebView webView;

    public MapFragment() {
        // Required empty public constructor
    }

    public static MapFragment newInstance(final int predefinedId) {

        final Bundle args = new Bundle();
        // This key is read back in onCreate.
        args.putInt("predefinedId", predefinedId);
        final MapFragment fragment = new MapFragment();
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            predefinedId = getArguments().getInt("predefinedId");
        }

        observeMapName();
    }

    private void observeMapName() {
        // Ids of 0 or below, including a missing argument, skip the view model lookup entirely.
        if (predefinedId <= 0) {
            return;
        }

        final MapFragment self = this;
        // The view model is scoped to this fragment, and the observer is tied to the fragment's
        // lifecycle rather than the view's, so it is not re-added when the view is recreated.
        final CardWriteViewModel cardWriteViewModel = new ViewModelProvider(this).get(CardWriteViewModel.class);
        cardWriteViewModel.getPredefinedContract(predefinedId)
            .observe(this, self::applyTitle);
    }

    @Override
    public View onCreateView(@NonNull final LayoutInflater inflater, final ViewGroup container,
                             final Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        final View view = inflater.inflate(LayoutIds.rksdk_predefined_map, container, false);

        webView = (WebView) view.findViewById(ResourceIds.webview);

        if (predefinedId > 0) {
            // The id goes into the "predefined" query parameter; for example id 7 adds
            // predefined=7 to the https URL.
            final Uri mapUri = new Uri.Builder()
                .scheme("https")
                .authority("busnearby.co.il")
                .path("ravkavmap")
                .appendQueryParameter("predefined", String.valueOf(predefinedId))
                .build();
            // JavaScript is enabled only when a page is actually loaded.
            webView.getSettings().setJavaScriptEnabled(true);
            webView.loadUrl(mapUri.toString());
        }

        return view;
    }

    private void applyTitle(final PredefinedContractEntity predefinedContractEntity) {
        // A null entity or a detached fragment leaves the title unchanged.
        if (predefinedContractEntity != null && getActivity() != null) {
            getActivity().setTitle(predefinedContractEntity.getName());
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Drops the WebView reference along with the view hierarchy.
        webView = null;
    }
}
