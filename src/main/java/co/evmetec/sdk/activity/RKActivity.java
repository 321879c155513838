/*
 * Hosts the SDK's main card screen. onCreate checks the repository, reports the screen entry, sets
 * the layout and toolbar, binds a connection-failure banner to ConnectionViewModel and asks
 * RKNavigator for the card content. Two events go to the visible fragments: Google Pay activity
 * results reach the ones implementing RKSDKGooglePayActivityResult, and a back press is dropped
 * when any visible SkipBackPress fragment asks for that. A configuration change notifies the SDK
 * and recreates the activity, which runs onCreate again.
 */
package co.evmetec.sdk.activity;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import co.evmetec.sdk.ActivityLoginHelper;
import co.evmetec.sdk.DebugLog;
import co.evmetec.sdk.DrawableIds;
import co.evmetec.sdk.HOMivaRaSdk;
import co.evmetec.sdk.HOMivaRaSdkInternal;
import co.evmetec.sdk.LayoutIds;
import co.evmetec.sdk.ResourceIds;
import co.evmetec.sdk.RKSDKGooglePayActivityResult;
import co.evmetec.sdk.SdkStringIds;
import co.evmetec.sdk.SkipBackPress;
import co.evmetec.sdk.fragment.RKNavigator;
import co.evmetec.sdk.repo.DataRepository;

import viewmodel.ConnectionViewModel;

import java.util.List;
import java.util.Locale;

public class RKActivity extends AppCompatActivity {

    /**
     * Assigned in setupToolbar; the setTitle overrides write to it and expect it to be set.
     */
    public Toolbar toolbar;

    /**
     * Looked up in onCreate after setContentView and before the connection observer is registered,
     * so updateConnectionBanner always finds it.
     */
    private View connectionFailureBanner;

    private DataRepository getRepository(){
        HOMivaRaSdkInternal horavKavSdkInternal = HOMivaRaSdkInternal.getInstance();
        return horavKavSdkInternal.getRepository();
    }

    private void onNavigateBack(View v) {
        onBackPressed();
    }

    private void updateConnectionBanner(Boolean connectionFailure) {
        // A null value counts as "no failure", so the banner stays hidden until the LiveData
        // reports true.
        if (connectionFailure != null && connectionFailure) {
            // connection failure
            connectionFailureBanner.setVisibility(View.VISIBLE);
        } else {
            // all good
            connectionFailureBanner.setVisibility(View.GONE);
        }

    }

    private void setupToolbar() {
        // toolbar
        toolbar = findViewById(ResourceIds.toolbar);
        // Title, action bar and back arrow are only set up when the layout contains a toolbar.
        if (toolbar != null) {
            toolbar.setTitle(SdkStringIds.ho_main_activity_title);
            setSupportActionBar(toolbar);
            toolbar.setNavigationIcon(DrawableIds.rksdk_baseline_arrow_back_ios_24);

            // The arrow goes through onBackPressed, so SkipBackPress fragments can block it just
            // like the system back button.
            toolbar.setNavigationOnClickListener(this::onNavigateBack);
        }
    }

    private void observeConnection() {
        // The observer is tied to this activity's lifecycle, so updates stop when the activity is
        // destroyed.
        new ViewModelProvider(this)
                .get(ConnectionViewModel.class)
                .getConnectionFailed().observe(this, this::updateConnectionBanner);
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every visible fragment that implements the result interface receives the same resultCode
        // and data; hidden fragments are skipped.
        List<Fragment> frags =  getSupportFragmentManager().getFragments();
        for(Fragment fragment : frags){
            if(!fragment.isVisible()){
                continue;
            }
            if(fragment instanceof RKSDKGooglePayActivityResult){
                ((RKSDKGooglePayActivityResult) fragment).onGooglePayActivityResult(resultCode,data);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // The first visible fragment whose isSkipBackPress returns true consumes the press. If
        // there is none, the default back handling runs.
        List<Fragment> frags =  getSupportFragmentManager().getFragments();
        for (Fragment fragment : frags) {
            if (!fragment.isVisible()) {
                continue;
            }
            if (fragment instanceof SkipBackPress) {
                if (((SkipBackPress) fragment).isSkipBackPress()) {
                    return;
                }
            }
        }
        super.onBackPressed();
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        DebugLog.debug("RKActivity", "configure changed");
        // The SDK is told about the change before recreate() rebuilds the screen with the new
        // configuration's resources.
        HOMivaRaSdk.getInstance().configurationChanged();
        recreate();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Same early exit as the payment screen: super.onCreate gets null so nothing is restored,
        // then the activity finishes.
        if(getRepository() == null){
            super.onCreate(null);
            DebugLog.warn( "RKActivity", "getRepository() == null calling activity.finish()");
            finish();
            return;
        }
        super.onCreate(savedInstanceState);
        HOMivaRaSdk.getInstance().sendEnterScreen("mivara_scan");
        // The first configured locale is only logged; nothing else reads it.
        Locale locale = androidx.core.os.ConfigurationCompat.getLocales(getResources().getConfiguration()).get(0);
        if (locale != null) {
            DebugLog.verbose("RKActivity", "current Locale lang" + locale.getLanguage());
        }
        setContentView(LayoutIds.horksdk_rk_activity);

        setupToolbar();
        connectionFailureBanner = findViewById(ResourceIds.connection_failure_banner);
        observeConnection();

        // This runs on every onCreate, including the one that follows recreate().
        new RKNavigator(getSupportFragmentManager()).navigateToCardContent(false);

        ActivityLoginHelper.observeShouldLogin(this);
    }

    /**
     * Both title setters copy the title onto the toolbar as well as the activity title.
     */
    @Override
    public void setTitle(int titleId) {
        super.setTitle(titleId);
        toolbar.setTitle(titleId);
    }

    @Override
    public void setTitle(CharSequence title) {
        super.setTitle(title);
        toolbar.setTitle(title);
    }
}
