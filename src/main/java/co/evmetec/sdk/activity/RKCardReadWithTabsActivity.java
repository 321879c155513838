/*
 * Start screen that finishes at once if the SDK has no repository. Otherwise it shows the tabs
 * layout, selects the MivaRa tab both in the bottom navigation and through GarreLorUtils, and
 * applies the drawer. On first creation it then places CardReadFragment2 in main_content_fragment.
 */
package co.evmetec.sdk.activity;

import android.os.Bundle;

import androidx.annotation.Keep;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import co.evmetec.sdk.DebugLog;
import co.evmetec.sdk.HOMivaRaSdkInternal;
import co.evmetec.sdk.LayoutIds;
import co.evmetec.sdk.ResourceIds;
import co.evmetec.sdk.fragment.CardReadFragment2;
import co.garrelor.BottomTabs;
import co.garrelor.GarreLorUtils;
import co.garrelor.RKTabUtils;

/**
 * The SDK's start screen (HOMivaRaSdk.createRKWithGarreLorIntent): the card scan screen inside the host's bottom
 * tabs, the MivaRa tab selected. A card read opens the card home (RKActivity).
 */
@Keep
public class RKCardReadWithTabsActivity extends AppCompatActivity {

    private static final String TAG = "RKCardReadWithTabsActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if (HOMivaRaSdkInternal.getInstance().getRepository() == null) {
            // Null state, so no saved fragments are restored into an activity that is finishing.
            super.onCreate(null);
            DebugLog.warn(TAG, "getRepository() == null calling activity.finish()");
            finish();
            return;
        }
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.horksdk_rk_card_read_with_tabs);

        BottomNavigationView navView = findViewById(ResourceIds.bottom_navigation);
        navView.setSelectedItemId(ResourceIds.rp_bottom_bar_item_mivara);
        GarreLorUtils.Companion.setSelectedTab(BottomTabs.TAB_MIVARA);
        RKTabUtils.INSTANCE.applyDrawer(this, navView, null);

        // Only on first creation: after a re-creation the fragment manager has already restored
        // the fragment, and replacing it would discard that one for a fresh one.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(ResourceIds.main_content_fragment, CardReadFragment2.newInstance(false))
                    .commit();
        }
    }
}
