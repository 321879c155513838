/*
 * Walks the card home's options menu through a whole account cycle. The form refuses an empty ID
 * number, creates the backend account for a filled one and shows the "openAccountApproved" screen.
 * Its done button removes the form, and close_account's confirmation dialog deletes the account.
 * All steps sit in one test because each needs the state the previous one left.
 */
package co.evmetec.sdk.fragment;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.Menu;
import android.view.Window;
import android.widget.EditText;

import androidx.appcompat.view.menu.MenuBuilder;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.google.android.material.textfield.TextInputLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import co.evmetec.sdk.HOMivaRaSdkInternal;
import co.evmetec.sdk.ResourceIds;
import co.evmetec.sdk.activity.RKActivity;
import example.ExampleSession;
import standin.ShadowCardIsoDep;

/** The card home's account items: open an account with the holder's ID number, then close it. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowCardIsoDep.class)
public class RKOpenAccountFragmentTest {
    /**
     * Reuses the war-compensation test's serial, so backend entries here are keyed the same way.
     */
    private static final String SERIAL = WarCompensationFragmentTest.SERIAL;
    private ExampleSession session;
    private RKActivity home;

    @Before
    public void setUp() throws Exception {
        session = new ExampleSession();
        HOMivaRaSdkInternal.getInstance().setMivaraConversion(true);   // a host's StartParams.enableMivaraConversion
        session.backend.setAccountId(SERIAL, "123456789");              // the card's holder
        session.tap(ExampleSession.card("src/test/resources/example/card.txt"));
        // The card home must exist before the test, since the menu and the fragment managers all
        // come from this activity.
        home = session.cardHome();
    }

    @After
    public void tearDown() {
        session.close();
    }

    @Test
    public void anAccountIsOpenedWithItsIdNumberThenClosed() {
        // The menu is built by hand and taken through both create and prepare, as the framework
        // does before showing it. Visibility is checked only after both calls.
        Menu menu = new MenuBuilder(home);                                  // the card home's options menu
        home.onCreatePanelMenu(Window.FEATURE_OPTIONS_PANEL, menu);
        home.onPreparePanel(Window.FEATURE_OPTIONS_PANEL, null, menu);
        // With no account yet, only the open item shows.
        assertTrue(menu.findItem(ResourceIds.open_account).isVisible());
        assertFalse(menu.findItem(ResourceIds.close_account).isVisible());
        shadowOf(home).clickMenuItem(ResourceIds.open_account);
        ExampleSession.idle();
        // The open form is looked up by the tag "mivaraCloseAccount", as it stands.
        Fragment form = home.getSupportFragmentManager().findFragmentByTag("mivaraCloseAccount");
        assertTrue(form instanceof RKOpenAccountFragment);
        TextInputLayout idLayout = form.requireView().findViewById(ResourceIds.details_field_input_layout);

        // no ID number: the form refuses it and asks for one
        form.requireView().findViewById(ResourceIds.action_continue).performClick();
        ExampleSession.idle();
        assertNotNull(idLayout.getError());
        // The refused form must not have created an account.
        assertFalse(session.backend.accountExists(SERIAL));

        ((EditText) form.requireView().findViewById(ResourceIds.details_field_input)).setText("123456782");
        form.requireView().findViewById(ResourceIds.action_continue).performClick();
        // The wait's result is ignored here; the assert on the next line is what fails if the
        // account never appears.
        ExampleSession.waitFor(() -> home.getSupportFragmentManager().findFragmentByTag("openAccountApproved") != null);
        assertTrue(session.backend.accountExists(SERIAL));
        Fragment approved = home.getSupportFragmentManager().findFragmentByTag("openAccountApproved");
        approved.requireView().findViewById(ResourceIds.action_done).performClick();
        ExampleSession.idle();
        // Pressing done on the approval also removes the form.
        assertNull(home.getSupportFragmentManager().findFragmentByTag("mivaraCloseAccount"));

        shadowOf(home).clickMenuItem(ResourceIds.close_account);
        ExampleSession.idle();
        Fragment cardHome = home.getSupportFragmentManager().findFragmentById(ResourceIds.main_content_fragment);
        // The confirmation dialog lives in the card-home fragment's child manager, not the
        // activity's, so it is looked up there.
        DialogFragment confirm = (DialogFragment) cardHome.getChildFragmentManager().findFragmentByTag("closeAccount");
        confirm.getDialog().findViewById(ResourceIds.ho_alert_dialog_v2_button_positive).performClick();
        // The account is removed asynchronously; the test waits, then asserts, because the wait
        // alone does not fail the test.
        ExampleSession.waitFor(() -> !session.backend.accountExists(SERIAL));
        assertFalse(session.backend.accountExists(SERIAL));
    }
}
