package example;

import android.os.Bundle;
import android.util.Log;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;

import co.evmetec.sdk.ResourceIds;
import co.evmetec.sdk.bnbrk.BNBActivityI;
import co.evmetec.sdk.fragment.BNBHomeFragment;

/**
 * The example host's screen for the BNB variant: BNBHomeFragment (the card scan, then the card's content) needs
 * an activity that implements BNBActivityI and holds main_content_fragment; it logs what the fragment asks of it.
 */
public class ExampleBnbActivity extends AppCompatActivity implements BNBActivityI {
    private static final String TAG = "ExampleHost";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout content = new FrameLayout(this);
        // The fragment transaction below finds its container by this id, so it must be set before
        // setContentView and the commit.
        content.setId(ResourceIds.main_content_fragment);
        setContentView(content);
        // Only on a fresh start: after recreation the fragment manager restores the fragment it
        // held, and replacing it again would put a new instance in its place.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(ResourceIds.main_content_fragment, new BNBHomeFragment()).commit();
        }
    }

    @Override
    public void showBack(boolean show) {
        Log.i(TAG, "showBack " + show);
    }

    @Override
    public void showHelp() {
        Log.i(TAG, "showHelp");
    }

    @Override
    public void openChargingStations() {
        Log.i(TAG, "openChargingStations");
    }
}
