/*
 * Fetches the university list from the REST client each time the view is created and shows it in a
 * ListView through AcademyListAdapter. Text typed in the quick-search field is passed to the
 * adapter's filter. Tapping a row records the choice, posts it to the repository's card-reader
 * object, hides the keyboard and pops the back stack. The pending request is kept in
 * academiesCall. A new view cancels any earlier request, and onDestroyView cancels it before the
 * view goes away. The chosen university is also written into the saved-state bundle.
 */
package co.evmetec.sdk.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import co.evmetec.sdk.DebugLog;
import co.evmetec.sdk.HOMivaRaSdkInternal;
import co.evmetec.sdk.LayoutIds;
import co.evmetec.sdk.ResourceIds;
import co.evmetec.sdk.adapters.AcademyListAdapter;
import co.evmetec.sdk.network.v1.UniversityV1;
import co.evmetec.sdk.network.v1.responses.AcademiesResponseBodyV1;
import co.evmetec.sdk.repo.MivaraStudentRepository;
import co.evmetec.sdk.repo.DataRepository;
import co.evmetec.sdk.ui.common.HOCrashManager;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AcademySelectionFragment extends Fragment {
    /**
     * The request that is still in flight, kept so it can be cancelled. It is null after
     * onDestroyView.
     */
    private Call<AcademiesResponseBodyV1> academiesCall;

    /**
     * The array the adapter is built from. The server's university list replaces it on a
     * successful response.
     */
    private UniversityV1[] academies;
    private UniversityV1 selectedAcademy;
    private AcademyListAdapter academiesAdapter;
    private AcademyViews academyViews;

    public AcademySelectionFragment() {
    }

    public static AcademySelectionFragment newInstance() {
        Bundle bundle = new Bundle();

        AcademySelectionFragment chooseProfileFragment = new AcademySelectionFragment();
        chooseProfileFragment.setArguments(bundle);

        return chooseProfileFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        academies = (UniversityV1[])getArguments().getSerializable("academies");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(LayoutIds.rk_select_academy, container, false);

        academyViews = new AcademyViews(v);

        String title = getText(co.evmetec.sdk.SdkStringIds.rk_student_renewal).toString();
        getActivity().setTitle(title);

        // Cancels an earlier request, for example when the view is rebuilt after returning from
        // the back stack, so a stale callback cannot rebuild the list a second time.
        if (academiesCall != null)
            academiesCall.cancel();

        academiesCall = HOMivaRaSdkInternal.getInstance().getRestClient().api.getUniversities();
        academiesCall.enqueue(new Callback<AcademiesResponseBodyV1>() {
            @Override
            public void onResponse(Call<AcademiesResponseBodyV1> call, Response<AcademiesResponseBodyV1> response) {
                // A non-2xx HTTP response takes the same path as a network error. That path only
                // logs, so the list stays empty.
                if (response.isSuccessful()) {
                    onRequestSuccess(response);
                } else {
                    onRequestFailure(null);
                }
            }

            @Override
            public void onFailure(Call<AcademiesResponseBodyV1> call, Throwable t) {
                onRequestFailure(t);
            }

            private void onRequestSuccess(Response<AcademiesResponseBodyV1> response) {
                DebugLog.verbose("HoAcademySelectionFrg", "onRequestSuccess");
                // A body status code of 1 closes the hosting activity. Any other non-zero code
                // leaves the screen unchanged. Only code 0 builds the list.
                if (response.body().status.code == 1) {
                    getActivity().finish();
                    return;
                }
                if (response.body().status.code != 0) {
                    return;
                }
                // setupAcademyList builds a new adapter over this array each time it runs, so the
                // previous adapter and any filter applied to it are dropped.
                AcademySelectionFragment.this.academies = response.body().data.universities;
                AcademySelectionFragment.this.setupAcademyList();
            }

            private void onRequestFailure(Throwable t) {
                DebugLog.verbose("HoAcademySelectionFrg", "onRequestFailure");
            }
        });

        academyViews.getQuickSearch().addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable editable) {
            }

            public void beforeTextChanged(CharSequence charsequence, int i, int j, int k) {
            }

            // The search field filters on every change. Until the list has loaded the adapter is
            // null, so the text typed before then is ignored and is not applied once the list
            // arrives.
            public void onTextChanged(CharSequence charsequence, int i, int j, int k) {
                AcademyListAdapter adapterv = academiesAdapter;
                if (adapterv != null) {
                    Filter filterv = adapterv.getFilter();
                    filterv.filter(charsequence);
                }
            }
        });

        return v;
    }

    @Override
    public void onStart() {
        super.onStart();

    }

    private void setupAcademyList() {
        // The click first stores the selection, then moves focus from the search field to the
        // focus_thief view so the field no longer holds focus. It then posts the academy, hides
        // the keyboard and pops the back stack.
        AcademyListAdapter.AcademyClickListener academyClickListener = new AcademyListAdapter.AcademyClickListener() {
            @Override
            public void onAcademyClick(UniversityV1 academy) {
                DebugLog.debug("HoAcademySelectionFrg", "academy clicked: " + academy.universityName);
                selectedAcademy = academy;
                academyViews.getQuickSearch().clearFocus();
                academyViews.getFocusThief().requestFocus();
                getAcademyRepository().postAcademy(academy);
                hideKeyboard();
                getParentFragmentManager().popBackStack();
            }
        };
        academiesAdapter = new AcademyListAdapter(academies, academyClickListener);
        academyViews.getAcademiesList().setAdapter(academiesAdapter);
    }

    @Override
    public void onResume() {
        super.onResume();
        DebugLog.verbose("HoAcademySelectionFrg", "onResume");
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The selection is written only after a row has been clicked, under the key
        // "selectedAcademy". Nothing in this class reads it back.
        if (selectedAcademy != null) {
            DebugLog.debug("HoAcademySelectionFrg",
                    "saving selected academy to bundle: "
                            + selectedAcademy.universityName);
            outState.putSerializable("selectedAcademy",
                    selectedAcademy);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        // With Retrofit, cancelling still calls onFailure, which here only logs. The field is set
        // to null so onCreateView has nothing left to cancel.
        if (academiesCall != null) {
            academiesCall.cancel();
            academiesCall = null;
        }
        super.onDestroyView();
    }

    /**
     * Hides the keyboard using the window token of the activity's currently focused view, and does
     * nothing when no view has focus. Any exception, including one from a detached activity, is
     * printed and sent to the crash manager instead of being rethrown.
     */
    public void hideKeyboard() {
        try {
            InputMethodManager inputmanager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            View v2 = getActivity().getCurrentFocus();
            if (v2 != null) {
                inputmanager.hideSoftInputFromWindow(v2.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }

        } catch (Exception k) {
            k.printStackTrace();
            HOCrashManager.getInstance().logException(k);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    private DataRepository getRepository(){
        return HOMivaRaSdkInternal.getInstance().getRepository();
    }

    private MivaraStudentRepository getAcademyRepository() {
        return getRepository().getCardReader();
    }

    /**
     * Holds the three child views looked up once for each inflated layout.
     */
    private static class AcademyViews {
        private final ListView academiesList;
        private final EditText quickSearch;
        private final View focusThief;

        AcademyViews(View v) {
            academiesList = v.findViewById(ResourceIds.academies_list);
            quickSearch = v.findViewById(ResourceIds.quick_search);
            focusThief = v.findViewById(ResourceIds.focus_thief);
        }

        ListView getAcademiesList() {
            return academiesList;
        }

        EditText getQuickSearch() {
            return quickSearch;
        }

        View getFocusThief() {
            return focusThief;
        }
    }
}
