/*
 * Shows one of two lists read from the shared CardState.current, chosen by the "object" argument:
 * 1 lists card events, 2 lists card details. For events, tapping a row opens
 * DatabaseHolder.storeUrl whenever a given app package is not installed. For details, a footer
 * button may be added that leads to the pre-profile screen through the parent fragment's fragment
 * manager. The view binding exists only between onViewCreated and onDestroyView, and both list
 * setups run inside that window.
 */
package co.evmetec.sdk.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import androidx.core.content.res.ResourcesCompat;

import co.evmetec.sdk.HOMivaRaSdk;
import co.evmetec.sdk.R;
import co.evmetec.sdk.Utils;
import co.evmetec.sdk.adapters.ProfileListAdapter;
import co.evmetec.sdk.hravkav.HORKProfileDate;
import co.evmetec.sdk.hravkav.HMivaraCard;

import app.mivara.rating.CardState;
import app.mivara.rating.DatabaseHolder;
import databinding.CollectionObjectBinding;

import java.util.Objects;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

public class CollectionObjectFragment extends Fragment {
    /**
     * Set to whichever adapter a setup method installed; stays null when objectType is neither 1
     * nor 2, when card state is missing, or when setupProfileList returns early.
     */
    public BaseAdapter adapter = null;
    /**
     * Defaults to 0, which sets up no list at all.
     */
    private int objectType = 0;
    private CollectionObjectBinding binding;

    public CollectionObjectFragment() {
        super(R.layout.rksdk_bnb_fragment_collection_object);
    }


    /**
     * Backs the list with CardState.current.events, and the click handler uses the row position i
     * directly as an index into that same list, so the list must have no header rows.
     */
    private void setupStopList() {
        binding.list.setDivider(ResourcesCompat.getDrawable(getResources(), R.drawable.rksdk_bnb_list_divider_image, null));
        ProfileListAdapter adapter1 = new ProfileListAdapter(false);
        adapter1.setItems((ArrayList) CardState.current.events);
        binding.list.setAdapter(adapter1);
        binding.list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long j) {
                HashMap<String, CharSequence> item = (HashMap) CardState.current.events.get(i);
                if (item.containsKey("stopCode")) {
                    Objects.toString(item.get("stopCode"));
                }

                // Only the not-installed case does anything; when the package is present the tap
                // has no effect.
                boolean flag = Utils.isAppInstalled(getActivity(), "com.mosko.bus");
                if (!flag) {
                    String urlStr = DatabaseHolder.storeUrl;
                    // Failures from parsing the URL or from startActivity, such as no activity
                    // able to handle the intent, are swallowed, so the tap silently does nothing.
                    try {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(urlStr));
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                    } catch (Exception ignored) {
                    }
                }

            }
        });
        adapter = adapter1;
    }

    /**
     * Works only when this fragment is nested, because navigation goes through the parent
     * fragment's own parent manager; otherwise it returns without navigating.
     */
    private void openPreProfile(Integer id) {

        if (getParentFragment() == null) {
            return;
        }

        FragmentManager manager = this.getParentFragment()
                .getParentFragmentManager();
        RKNavigator navigator = new RKNavigator(manager);
        navigator.navigateToPreProfile(id);
    }

    /**
     * Uses the current calendar year whatever the month, so year Y always gives "Y-(Y+1)".
     */
    String getSchoolYear() {
        Calendar cal = Calendar.getInstance();
        int year = cal.get(Calendar.YEAR);
        return String.format(Locale.ENGLISH, "%d-%d", year, year + 1);
    }

    private void setupProfileList() {
        binding.list.setDivider(ResourcesCompat.getDrawable(getResources(), R.drawable.rksdk_bnb_list_divider, null));
        ArrayAdapter adapter1 = new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, CardState.current.details);
        binding.list.setAdapter(adapter1);
        // The footer-count check keeps a second button from being added to the same list. The
        // button is offered only once loading has finished and validUntil is positive.
        if (binding.list.getFooterViewsCount() == 0 && !CardState.current.isLoading && CardState.current.validUntil > 0) {
            HMivaraCard info = HOMivaRaSdk.getInstance().getHMivaraCard();
            if (info == null) {
                // This early return, like the two below, skips the adapter assignment at the end,
                // so adapter keeps its earlier value.
                return;
            }
            ArrayList<HORKProfileDate> profiles = info.getProfileIds();

            // A missing first or second profile is treated as id 0, which never matches the
            // checked id.
            int id1;
            if (profiles != null && profiles.size() >= 1) {
                id1 = profiles.get(0).id;
            } else {
                id1 = 0;
            }
            int id2;
            if (profiles != null && profiles.size() >= 2) {
                id2 = profiles.get(1).id;
            } else {
                id2 = 0;
            }

            // 19 is the student profile
            if (id1 == 19) {
                // toDays truncates, so a date 120 days and 23 hours ahead still gives 120 and
                // keeps the button. Dates already past give a negative difference, which also
                // keeps it.
                long diff = profiles.get(0).date.getTime() - new Date().getTime();
                if (TimeUnit.MILLISECONDS.toDays(diff) > 120) {
                    return;
                }
            }
            if (id2 == 19) {
                long diff = profiles.get(1).date.getTime() - new Date().getTime();
                if (TimeUnit.MILLISECONDS.toDays(diff) > 120) {
                    return;
                }
            }

            // Inflated with no parent because ListView.addFooterView attaches it.
            LinearLayout button = (LinearLayout) LayoutInflater.from(getActivity()).inflate(R.layout.rksdk_bnb_cancel_contract_button_layout, null);
            Button buttonText = button.findViewById(R.id.contract_list_cancel_button);
            buttonText.setText(getString(R.string.rk_sdk_student_profile_button) + " " + getSchoolYear());
            buttonText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onCancelContract(CollectionObjectFragment.this, 19);
                }
            });
            binding.list.addFooterView(button);
        }
        adapter = adapter1;
    }

    /**
     * Static bridge that lets the anonymous click listener reach the private openPreProfile.
     */
    static void onCancelContract(CollectionObjectFragment fragment, Integer profileId) {
        fragment.openPreProfile(profileId);
    }


    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle arguments = getArguments();
        if (arguments != null && arguments.containsKey("object")) {
            objectType = arguments.getInt("object");
        }
    }

    /**
     * Nulling the binding after the view is gone means the setup methods must not run outside
     * onViewCreated.
     */
    @Override public void onDestroyView() {
        super.onDestroyView();
        binding = null;
    }

    @Override public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        binding = CollectionObjectBinding.bind(view);

        // If either is missing, no list is set up, even for type 2, which itself reads only
        // details.
        if (CardState.current == null || CardState.current.events == null) {
            return;
        }
        Bundle arguments = getArguments();
        // Reads the same argument as onCreate, so the chosen list still follows it even if
        // onCreate's value was never set.
        if (arguments != null && arguments.containsKey("object")) {
            objectType = arguments.getInt("object");
        }

        if (1 == objectType) {
            setupStopList();
        } else if (2 == objectType) {
            setupProfileList();
        }
    }
}
