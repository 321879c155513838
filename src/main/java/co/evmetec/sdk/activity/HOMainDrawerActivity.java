/*
 * Runs the card-reading home screen with a navigation drawer. onCreate checks that the SDK
 * repository exists, builds the layout, toolbar and drawer, and registers an NFC wrapper as a
 * lifecycle observer. The card read fragment is shown only when NFC counts as available. Each card
 * read goes to readCardAndStart, which validates the card. On success it logs the repository out
 * and opens RKDrawerActivity; otherwise it shows an error, a blocked-card dialog or the waiting
 * state in the fragment, which is held only through a weak reference.
 */
package co.evmetec.sdk.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import co.evmetec.sdk.ActivityLoginHelper;
import co.evmetec.sdk.DebugLog;
import co.evmetec.sdk.MainScreenInitializer;
import co.evmetec.sdk.NfcSupportConfig;
import co.evmetec.sdk.R;
import co.evmetec.sdk.HOMivaRaSdkInternal;
import co.evmetec.sdk.fragment.HODialogV2;
import co.evmetec.sdk.fragment.HoCardReadFragment;
import co.evmetec.sdk.hravkav.HONativeNFCWrapper;
import co.evmetec.sdk.hravkav.RKParser;
import co.evmetec.sdk.repo.DataRepository;

import com.google.android.material.navigation.NavigationView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import app.mivara.CardReadResult;

public class HOMainDrawerActivity extends AppCompatActivity {

    /**
     * Holds the looked-up views; built in onCreate after setContentView and cleared in onDestroy.
     */
    private HOMainViews views;
    /**
     * Stays null until showCardReadFragment runs, which happens only when isNfcAvailable() returns
     * true; the weak reference lets the fragment be collected once the fragment manager drops it.
     */
    private WeakReference<HoCardReadFragment> cardReadFragmentRef;
    /**
     * Created in setupNfc; it also holds a lifecycle registration and two listeners pointing back
     * at this activity.
     */
    private HONativeNFCWrapper nfcWrapper;

    /**
     * Shown under the tag "cardIsBlocked"; the listener is passed straight to show, and the only
     * caller here passes null.
     */
    private void showCardBlockedDialog(HODialogV2.HoDialogListener listener) {
        new HODialogV2.Builder(getBaseContext(),0)
                .setTitle(R.string.rk_read_alert_card_is_blocked_title)
                .setMessage(R.string.rk_read_alert_card_is_blocked_message)
                .setPositiveButton(R.string.rk_read_alert_card_is_blocked_positive_button)
                .show(getSupportFragmentManager(), "cardIsBlocked", listener);
    }

    /**
     * Switches the fragment to its reading display only if it still exists and is visible;
     * otherwise nothing happens.
     */
    private void showReadingState() {
        if (cardReadFragmentRef != null) {
            HoCardReadFragment cardRead = cardReadFragmentRef.get();
            if (cardRead != null && cardRead.isVisible()) {
                cardRead.showReading();
            }
        }
    }

    /**
     * The expired and blocked cases are caught before the general RKParseException, so each gets
     * its own handling and every other parse failure falls to the last handler.
     */
    private void readCardAndStart() {
        DebugLog.info("HOMainActivity", "startMivaraActivity");
        try {
            // Throws one of the RKParser exceptions when the card is rejected; the logout and the
            // activity start below run only if it returns normally.
            RKParser.validateMivaraCard();
            getRepository().logout();
            Intent intent = new Intent(getBaseContext(), RKDrawerActivity.class);
            startActivity(intent);
        } catch (RKParser.RKParseExceptionExpired e) {
            DebugLog.warnWithThrowable("HOMainActivity", "RKParser.getHMivaraCard", e);
            HoCardReadFragment cardReadFragment = cardReadFragmentRef != null ? cardReadFragmentRef.get() : null;
            if (cardReadFragment != null) {
                // The error text stays up for 5000 ms (5 s), then the posted callback puts the
                // fragment back into waiting for a card; the Handler uses the current thread's
                // looper.
                new Handler().postDelayed(this::showWaitForReadLater, 5000);
                cardReadFragment.showCardError(R.string.rk_card_error_invalid);
            }
        } catch (RKParser.RKParseExceptionBlocked e) {
            DebugLog.warnWithThrowable("HOMainActivity", "RKParser.getMivaraBundle2", e);
            HoCardReadFragment cardReadFragment = cardReadFragmentRef != null ? cardReadFragmentRef.get() : null;
            if (cardReadFragment != null) {
                // Same 5 s delay as the expired case, but the user sees the blocked-card dialog
                // instead of an inline error.
                new Handler().postDelayed(this::showWaitForReadAfterBlock, 5000);
                showCardBlockedDialog(null);
            }
        } catch (RKParser.RKParseException e) {
            DebugLog.warnWithThrowable("HOMainActivity", "RKParser.getMivaraBundle2", e);
            if (cardReadFragmentRef != null) {
                HoCardReadFragment cardReadFragment = cardReadFragmentRef.get();
                if (cardReadFragment != null) {
                    // Any other parse failure returns to waiting immediately, with no error shown.
                    cardReadFragment.showWaitForRead();
                }
            }
        }
    }

    /**
     * Only clears the repository's card data; onCreate calls it once, before the card read
     * fragment is added.
     */
    private void fetchContractsAndNfcSupport() {
        DebugLog.debug("HOMainActivity", "fetchContractsAndNFCSupport");
        getRepository().clearCardData();
    }

    /**
     * Reads the repository from the SDK singleton; it can be null, which onCreate checks before
     * anything else.
     */
    private DataRepository getRepository() {
        return HOMivaRaSdkInternal.getInstance().getRepository();
    }

    /**
     * Replaces whatever is in the content container and keeps only a weak reference to the new
     * fragment.
     */
    private void showCardReadFragment() {
        HoCardReadFragment cardReadFragment = HoCardReadFragment.newInstance();
        cardReadFragmentRef = new WeakReference<>(cardReadFragment);
        getSupportFragmentManager().beginTransaction()
                .replace(getContentFragmentId(), cardReadFragment)
                .commit();
    }

    /**
     * The transaction list is not used; the card is validated again through RKParser in
     * readCardAndStart.
     */
    private void onCardRead(ArrayList<CardReadResult> transactions) {
        readCardAndStart();
    }

    /**
     * Decides in this order: the repository's forced flag, then a config override, then the
     * device's FEATURE_NFC. For example, with no forced flag and an override saying unsupported,
     * the result is false even on NFC hardware.
     */
    private boolean isNfcAvailable() {
        if (getRepository().isNfcSupportForced()) {
            return true;
        }
        if (NfcSupportConfig.getInstance().hasNfcSupportOverride()) {
            return NfcSupportConfig.getInstance().isNfcSupported();
        }
        return getPackageManager().hasSystemFeature(PackageManager.FEATURE_NFC);
    }

    /**
     * Only a switch to enabled changes the display; turning NFC off leaves the fragment as it is.
     */
    private void onNfcStateChanged(boolean nfcEnabled) {
        if (nfcEnabled) {
            showReadingState();
        }
    }

    /**
     * Runs from the 5 s Handler callback after an expired card.
     */
    private void showWaitForReadLater() {
        HoCardReadFragment cardReadFragment = cardReadFragmentRef.get();
        if (cardReadFragment != null) {
            cardReadFragment.showWaitForRead();
        }
    }

    /**
     * Runs from the 5 s Handler callback after a blocked card.
     */
    private void showWaitForReadAfterBlock() {
        HoCardReadFragment cardReadFragment = cardReadFragmentRef.get();
        if (cardReadFragment != null) {
            cardReadFragment.showWaitForRead();
        }
    }

    /**
     * Only the payment item opens a screen, but true is returned for every item so NavigationView
     * marks it as selected.
     */
    private boolean onNavigationItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.nav_payment_method) {
            startActivity(new Intent(this, PaymentActivity.class));
        }
        return true;
    }

    private void setupToolbar() {
        views.toolbar.setTitle(R.string.rk_activity_title);
        // SYSTEM_UI_FLAG_LIGHT_STATUS_BAR exists only from API 23 (M), hence the version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        setSupportActionBar(views.toolbar);
        if (views.toolbar != null) {
            views.toolbar.setNavigationIcon(R.drawable.rksdk_baseline_arrow_back_ios_24);
            views.toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The back arrow pops a fragment while the back stack has entries; with an
                    // empty stack it falls to onBackPressed, which closes an open drawer first.
                    if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
                        getSupportFragmentManager().popBackStack();
                    } else {
                        onBackPressed();
                    }
                }
            });
        }
    }

    private void setupNfc() {
        // Enable NFC wrapper
        nfcWrapper = new HONativeNFCWrapper(this, 1);
        // As a lifecycle observer the wrapper follows this activity's lifecycle; the listeners
        // below route NFC state and card reads back here.
        getLifecycle().addObserver(nfcWrapper);
        nfcWrapper.setNfcStateListener(this::onNfcStateChanged);
        nfcWrapper.setCardReadListener(this::onCardRead);
    }

    /**
     * An open drawer is closed on back; only a closed drawer lets back reach the default handling.
     */
    @Override
    public void onBackPressed() {
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without a repository the activity finishes before any layout is set, so views and
        // nfcWrapper stay null.
        if (getRepository() == null) {
            DebugLog.error("HOMainActivity", "getRepository() == null");
            finish();
            return;
        }

        setContentView(R.layout.horksdk_activity_ho_main_with_drawer);
        new MainScreenInitializer().initialize();

        // Must run after setContentView, since the holder looks its views up in the inflated
        // layout.
        views = new HOMainViews(this);

        setupToolbar();

        setupNfc();

        fetchContractsAndNfcSupport();

        // The progress view is made visible here; nothing in this class hides it again.
        views.progressView.setVisibility(View.VISIBLE);
        ActivityLoginHelper.observeShouldLogin(this);

        views.navView.setNavigationItemSelectedListener(item -> onNavigationItemSelected(item));

        // The toggle links the drawer to the toolbar's navigation button, and syncState sets its
        // icon to the drawer's current state.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, views.drawerLayout, views.toolbar,
                R.string.all_navigation_drawer_open, R.string.all_navigation_drawer_close);
        views.drawerLayout.addDrawerListener(toggle);
        toggle.syncState();

        // Show reading fragment
        if (isNfcAvailable()) {
            showCardReadFragment();
        } else {
            // Without NFC only a log line is written, and the content container stays empty.
            DebugLog.debug("HOMainActivity", "no nfc support");
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops the view holder and wrapper references when the activity is destroyed.
        views = null;
        nfcWrapper = null;
    }

    /**
     * Container id that showCardReadFragment puts the card read fragment into.
     */
    public int getContentFragmentId() {
        return R.id.main_content_fragment;
    }

    /**
     * Looks up the toolbar, progress view, navigation view and drawer once, in its constructor.
     */
    private static class HOMainViews {

        private final Toolbar toolbar;
        private View progressView;
        private NavigationView navView;
        final DrawerLayout drawerLayout;

        HOMainViews(Activity activity) {
            this.toolbar = (Toolbar) activity.findViewById(R.id.toolbar);
            this.progressView = activity.findViewById(R.id.progress);
            this.navView = (NavigationView) activity.findViewById(R.id.nav_view);
            this.drawerLayout = (DrawerLayout) activity.findViewById(R.id.drawer_layout);
        }

    }
}
