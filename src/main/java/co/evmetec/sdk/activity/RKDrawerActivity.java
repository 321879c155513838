/*
 * Shows the card content screen that HOMainDrawerActivity opens after a card is validated.
 * onCreate checks the repository, builds the toolbar and drawer, and puts RKCardContentFragment
 * into the main container. It also watches a ConnectionViewModel that shows or hides a
 * connection-failure banner. Back presses are swallowed while a visible fragment implementing
 * SkipBackPress asks for it, and both setTitle overloads copy the title onto the toolbar.
 */
package co.evmetec.sdk.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProvider;

import co.evmetec.sdk.ActivityLoginHelper;
import co.evmetec.sdk.DebugLog;
import co.evmetec.sdk.R;
import co.evmetec.sdk.HOMivaRaSdkInternal;
import co.evmetec.sdk.SkipBackPress;
import co.evmetec.sdk.fragment.RKCardContentFragment;
import co.evmetec.sdk.repo.DataRepository;

import com.google.android.material.navigation.NavigationView;

import java.util.List;

import viewmodel.ConnectionViewModel;

public class RKDrawerActivity extends AppCompatActivity {

    /**
     * Set in onCreate and read only by updateBannerVisibility.
     */
    private View connectionFailureBanner;

    public static class RKDrawerViews {

        public final Toolbar toolbar;
        private View progressView;
        private NavigationView navView;
        final DrawerLayout drawerLayout;

        RKDrawerViews(Activity activity) {
            toolbar = (Toolbar) activity.findViewById(R.id.toolbar);
            progressView = activity.findViewById(R.id.progress);
            navView = (NavigationView) activity.findViewById(R.id.nav_view);
            drawerLayout = (DrawerLayout) activity.findViewById(R.id.drawer_layout);
        }

    }

    public RKDrawerViews views;
    private String contentTag = "rkCardContent";

    private DataRepository getRepository() {
        return HOMivaRaSdkInternal.getInstance().getRepository();
    }

    /**
     * Sending the back arrow through onBackPressed means the SkipBackPress check applies to it as
     * well.
     */
    private void onToolbarNavigationClick(View v) {
        onBackPressed();
    }

    /**
     * A null value counts as no failure: null or false hides the banner with GONE, and only true
     * shows it.
     */
    private void updateBannerVisibility(Boolean isConnectionFailed) {
        if (isConnectionFailed != null && isConnectionFailed) {
            connectionFailureBanner.setVisibility(View.VISIBLE);
        } else {
            connectionFailureBanner.setVisibility(View.GONE);
        }

    }

    /**
     * Only the payment item opens a screen; true is returned for every item so it shows as
     * selected.
     */
    private boolean onNavigationItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.nav_payment_method) {
            startActivity(new Intent(this, PaymentActivity.class));
        }
        return true;
    }

    private void setupToolbar() {
        // Every toolbar step sits inside this null check, including making it the support action
        // bar.
        if(views.toolbar != null) {
            views.toolbar.setTitle(R.string.rk_activity_title);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            }
            setSupportActionBar(views.toolbar);
            views.toolbar.setNavigationIcon(R.drawable.rksdk_baseline_arrow_back_ios_24);
            views.toolbar.setNavigationOnClickListener(this::onToolbarNavigationClick);
        }
    }

    /**
     * ViewModelProvider(this) scopes the view model to this activity, and the observer is bound to
     * the activity's lifecycle.
     */
    private void observeConnectionState() {
        ConnectionViewModel connectionViewModel = new ViewModelProvider(this).get(ConnectionViewModel.class);
        connectionViewModel.getConnectionFailed().observe(this, this::updateBannerVisibility);
    }

    @Override
    public void onBackPressed() {
        // Only fragments of this activity's own fragment manager are checked. A single visible
        // fragment whose isSkipBackPress() returns true ends the method without going back.
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        for (Fragment fragment : fragments) {
            if (fragment.isVisible() && fragment instanceof SkipBackPress && ((SkipBackPress) fragment).isSkipBackPress()) {
                return;
            }
        }
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // With no repository, super.onCreate(null) is still called as required, then the activity
        // finishes before any layout is set.
        if (getRepository() == null) {
            DebugLog.error("RKActivity", "getRepository() == null");
            super.onCreate(null);
            finish();
            return;
        }

        super.onCreate(savedInstanceState);

        setContentView(R.layout.horksdk_activity_rk_with_drawer);

        views = new RKDrawerViews(this);
        setupToolbar();
        // Assigned before observeConnectionState registers the observer that writes to it.
        connectionFailureBanner = findViewById(R.id.connection_failure_banner);

        observeConnectionState();

        // commitAllowingStateLoss commits even after state has been saved, at the risk of the
        // transaction being lost if the activity is restored; the fragment is tagged
        // rkCardContent.
        getSupportFragmentManager().beginTransaction().replace(R.id.main_content_fragment, RKCardContentFragment.newInstance(), contentTag).setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN).commitAllowingStateLoss();

        ActivityLoginHelper.observeShouldLogin(this);

        views.navView.setNavigationItemSelectedListener(item -> onNavigationItemSelected(item));

        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, views.drawerLayout, views.toolbar,
                R.string.all_navigation_drawer_open, R.string.all_navigation_drawer_close);
        views.drawerLayout.addDrawerListener(toggle);
        toggle.syncState();

    }

    /**
     * Also writes the title straight onto the toolbar, which needs views set by onCreate.
     */
    @Override
    public void setTitle(int titleId) {
        super.setTitle(titleId);
        views.toolbar.setTitle(titleId);
    }

    @Override
    public void setTitle(CharSequence title) {
        super.setTitle(title);
        views.toolbar.setTitle(title);
    }
}
