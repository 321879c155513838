/*
 * Shows the payment-methods screen. When the SDK repository exists, it inflates the shared
 * activity layout, makes the toolbar the action bar, puts a new PaymentMethodsFragment in the main
 * content container and starts watching whether the user must log in. When there is no repository,
 * the activity finishes at once.
 */
package co.evmetec.sdk.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentTransaction;

import co.evmetec.sdk.ActivityLoginHelper;
import co.evmetec.sdk.DebugLog;
import co.evmetec.sdk.HOMivaRaSdkInternal;
import co.evmetec.sdk.LayoutIds;
import co.evmetec.sdk.ResourceIds;
import co.evmetec.sdk.fragment.PaymentMethodsFragment;
import co.evmetec.sdk.repo.DataRepository;

public class PaymentActivity extends AppCompatActivity {

    private DataRepository getRepository(){
        HOMivaRaSdkInternal horavKavSdkInternal = HOMivaRaSdkInternal.getInstance();
        return horavKavSdkInternal.getRepository();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Without a repository the screen cannot work, so it stops before any layout or fragment
        // work. super.onCreate still has to run, and it gets null so no saved fragments are
        // restored into an activity that is closing.
        if(getRepository() == null){
            super.onCreate(null);
            DebugLog.warn( "PaymentActivity", "getRepository() == null calling activity.finish()");
            finish();
            return;
        }
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.horksdk_rk_activity);
        Toolbar mToolbar = findViewById(ResourceIds.toolbar);
        setSupportActionBar(mToolbar);

        // Using replace rather than add keeps one PaymentMethodsFragment in the container even
        // when onCreate runs again after the activity was recreated.
        getSupportFragmentManager()
                .beginTransaction()
                .replace(ResourceIds.main_content_fragment, PaymentMethodsFragment.newInstance())
                .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                .commit();
        ActivityLoginHelper.observeShouldLogin(this);
    }
}
