package co.evmetec.sdk.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import co.evmetec.sdk.HOMivaRaSdk;
import co.evmetec.sdk.ResourceIds;
import co.evmetec.sdk.SdkStringIds;
import co.evmetec.sdk.fragment.AddMivaRaFragment;
import co.evmetec.sdk.fragment.PrePaidChooseProfileFragment;
import example.ExampleSession;
import standin.ShadowCardIsoDep;

/** Pre-ordering for a card not at hand (HOMivaRaSdk.createRKPreOrderIntent): adding the user's card. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowCardIsoDep.class)
public class PreOrderActivityTest {
    private ExampleSession session;
    private PreOrderActivity preOrder;

    @Before
    public void setUp() throws Exception {
        session = new ExampleSession();
        preOrder = Robolectric.buildActivity(PreOrderActivity.class,
                HOMivaRaSdk.getInstance().createRKPreOrderIntent(session.host.get())).setup().get();
        ExampleSession.idle();
        preOrder.findViewById(ResourceIds.add_action).performClick();
        ExampleSession.idle();
    }

    @After
    public void tearDown() {
        session.close();
    }

    private Fragment shown() {
        return preOrder.getSupportFragmentManager().findFragmentById(ResourceIds.main_content_fragment);
    }

    private void add(String number) {
        ((EditText) preOrder.findViewById(ResourceIds.mivaraNumberEdit)).setText(number);
        preOrder.findViewById(ResourceIds.addMivaraAction).performClick();
        ExampleSession.idle();
    }

    @Test
    public void anAddedCardGoesOnToTheChoiceOfProfileForIt() {
        add("19088743");
        assertTrue(ExampleSession.waitFor(() -> shown() instanceof PrePaidChooseProfileFragment));
        String shownText = ExampleSession.screen(preOrder);
        assertTrue(shownText, shownText.contains("19088743"));
    }

    @Test
    public void theFormRefusesANumberOfFewerThan8Digits() {
        add("1234567");
        assertTrue(shown() instanceof AddMivaRaFragment);
        TextView error = preOrder.findViewById(ResourceIds.mivaraNumberEditError);
        assertEquals(View.VISIBLE, error.getVisibility());
        assertEquals(preOrder.getString(SdkStringIds.rk_add_card_fail_error_8_digits), error.getText().toString());
    }
}
