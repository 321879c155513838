/*
 * Shows the login screen. It inflates the login layout, keeps the screen on and gives the toolbar
 * its title when the layout has one. It then places a new LoginFragment in the login_fragment
 * container under the tag "LOGIN1".
 */
package co.evmetec.sdk.activity;

import android.os.Bundle;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import co.evmetec.sdk.R;
import co.evmetec.sdk.fragment.LoginFragment;

public class LoginActivity extends AppCompatActivity {

    public static final int DEFAULT_VALUE = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.horksdk_login_screen);

        //Keeps the screen on
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        if(toolbar!=null){
            toolbar.setTitle(R.string.login_title);
            setSupportActionBar(toolbar);
        }

        // replace runs on every onCreate, so after a recreation any restored fragment in that
        // container is swapped for a new instance.
        getSupportFragmentManager().beginTransaction().replace(R.id.login_fragment, LoginFragment.newInstance(), "LOGIN1").commit();


    }


}
