package co.evmetec.sdk.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.annotation.Keep;
import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.DialogFragment;

import co.evmetec.sdk.Country;
import co.evmetec.sdk.DebugLog;
import co.evmetec.sdk.LayoutIds;
import co.evmetec.sdk.MenuResIds;
import co.evmetec.sdk.ResourceIds;
import co.evmetec.sdk.adapters.CountriesListAdapter;

import java.util.Arrays;

/**
 * Countries search screen as a popup dialog
 */
@Keep
public class SearchCountriesDialogFragment extends DialogFragment
        implements View.OnClickListener {

    /**
     * Argument key for the country array; it survives fragment recreation.
     */
    private static final String EXTRA_COUNTRIES = "countries";
    private static final String TAG = "SearchCountriesDialog";

    /**
     * the list of countries
     */
    private ListView mListView;

    /**
     * the adapter of the countries list
     */
    private CountriesListAdapter mCountriesListAdapter;

    /**
     * Optional; when it is null, a selection only dismisses the dialog.
     */
    SearchCountryInterface searchCountryInterface;

    /**
     * factory method for getting a new instance of the search dialog
     *
     * @param countries a list of countries to display in the dialog
     * @return the generated instance of the dialog
     */
    public static SearchCountriesDialogFragment newInstance(Country[] countries) {
        // The countries go through the arguments Bundle, not a field, so a recreated dialog still
        // has them.
        Bundle args = new Bundle();
        args.putParcelableArray(EXTRA_COUNTRIES, countries);
        SearchCountriesDialogFragment f = new SearchCountriesDialogFragment();
        f.setArguments(args);
        return f;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onCreateView, so mListView is already set here.
        final Parcelable[] parcelables = getArguments().getParcelableArray(EXTRA_COUNTRIES);
        // A Parcelable[] cannot be cast to Country[]. The typed copy throws ArrayStoreException if
        // any element is not a Country. Missing arguments give the adapter null.
        final Country[] countries = parcelables == null ? null
                : Arrays.copyOf(parcelables, parcelables.length, Country[].class);

        // create the adapter for the countries
        mCountriesListAdapter = new CountriesListAdapter(countries);

        // add the adapter to the listview and set the onclick listener
        mListView.setAdapter(mCountriesListAdapter);

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Country country = (Country) parent.getAdapter().getItem(position);
                if (searchCountryInterface != null) {
                    searchCountryInterface.OnCountrySelected(country);
                }
                // The dialog closes after every selection, with or without a callback.
                dismiss();
            }
        });
    }

    @Override
    public void onClick(View v) {
        dismiss();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // this fragment contributes the search menu
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);

        DebugLog.debug(TAG, "onCreateOptionsMenu");
        inflater.inflate(MenuResIds.search_menu, menu);

        // get the search view from the menu item
        final SearchView searchView = (SearchView) menu.findItem(ResourceIds.search).getActionView();
        // Opens the search field expanded, not as an icon.
        searchView.setIconified(false);
        // set the listener for the search view
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String search) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(String search) {
                // Filters on every keystroke; submit does nothing extra.
                mCountriesListAdapter.setFilter(search);
                return false;
            }
        });

        // reset the filter when the search view is closed
        searchView.setOnCloseListener(new SearchView.OnCloseListener() {
            @Override
            public boolean onClose() {
                // A null filter restores the full list. Returning false keeps SearchView's default
                // close behavior.
                mCountriesListAdapter.setFilter(null);
                return false;
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        super.onCreateView(inflater, container, savedInstanceState);

        View view = inflater.inflate(LayoutIds.horksdk_countries_search_popup, container, false);

        mListView = view.findViewById(ResourceIds.popup_list_view);
        // The cancel button uses this fragment's onClick, which dismisses the dialog.
        view.findViewById(ResourceIds.cancel_button).setOnClickListener(this);

        return view;
    }

    public void setOnCountrySelected(SearchCountryInterface callback) {
        // bind the callback
        this.searchCountryInterface = callback;
    }

    public void toggleSoftKeyboard(View view, boolean show) {
        DebugLog.debug(TAG, "toogle keyboard " + show);
        // show or hide the soft keyboard for the given view
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (show) {
            imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        } else {
            // HIDE_NOT_ALWAYS leaves a keyboard that was shown with SHOW_FORCED open.
            imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    @Keep
    public interface SearchCountryInterface {

        void OnCountrySelected(Country country);
    }
}
