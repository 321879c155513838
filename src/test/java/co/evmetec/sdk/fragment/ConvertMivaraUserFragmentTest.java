/*
 * Exercises the card conversion flow. With conversion on, opening the store on a card that must be
 * updated shows an HODialogV2, and its positive button leads either to an ID-number form or
 * straight to the card write. Each test taps a simulated card, accepts the dialog and waits for
 * ConvertCardFragment, then taps the card again so the write runs. It finally reads the holder
 * field back out of the card's environment record. The first test also checks the form's error on
 * empty input; the second checks that the card home shows a profile row only after conversion.
 */
package co.evmetec.sdk.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.google.android.material.textfield.TextInputLayout;

import java.time.LocalDate;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import co.evmetec.sdk.HOMivaRaSdkInternal;
import co.evmetec.sdk.ResourceIds;
import co.evmetec.sdk.activity.RKActivity;
import co.evmetec.sdk.fragment.write.ConvertCardFragment;
import example.ExampleSession;
import standin.CalypsoCard;
import standin.CardRecords;
import standin.ShadowCardIsoDep;

/** A card whose holder is not its account's: the store asks to update it first; the ID number form, then the write. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowCardIsoDep.class)
public class ConvertMivaraUserFragmentTest {
    private ExampleSession session;

    @Before
    public void setUp() throws Exception {
        session = new ExampleSession();
    }

    @After
    public void tearDown() {
        session.close();
    }

    @Test
    public void theCardIsConvertedUnderTheIdNumberTheFormAsksFor() throws Exception {
        HOMivaRaSdkInternal.getInstance().setMivaraConversion(true);   // a host's StartParams.enableMivaraConversion
        // The account id the backend gives for this serial differs from the number the form is
        // later given.
        session.backend.setAccountId(WarCompensationFragmentTest.SERIAL, "18");
        CalypsoCard card = ExampleSession.card("src/test/resources/example/card.txt");
        session.tap(card);
        RKActivity home = session.cardHome();
        home.findViewById(ResourceIds.contracts_store_button).performClick();   // the store asks to update the card first
        ExampleSession.idle();
        FragmentManager fragments = home.getSupportFragmentManager();
        // The update prompt is a DialogFragment in the activity's manager, found by type rather
        // than by tag.
        DialogFragment update = (DialogFragment) fragments.getFragments().stream()
                .filter(f -> f instanceof HODialogV2).findFirst().orElse(null);
        assertNotNull(update);
        // Pressing its positive button starts the update, and idle lets the form replace the card
        // home.
        update.getDialog().findViewById(ResourceIds.ho_alert_dialog_v2_button_positive).performClick();
        ExampleSession.idle();
        Fragment form = fragments.findFragmentById(ResourceIds.main_content_fragment);
        assertTrue(String.valueOf(form), form instanceof ConvertMivaraUserFragment);

        // no ID number: refused by the form
        form.requireView().findViewById(ResourceIds.action_continue).performClick();
        ExampleSession.idle();
        // Empty input leaves an error on the field's TextInputLayout and keeps the form resumed,
        // showing that no navigation happened.
        assertNotNull(((TextInputLayout) form.requireView().findViewById(ResourceIds.details_field_input_layout)).getError());
        assertTrue(form.isResumed());

        ((EditText) form.requireView().findViewById(ResourceIds.details_field_input)).setText("123456782");
        // With a number entered, continue moves on to ConvertCardFragment.
        form.requireView().findViewById(ResourceIds.action_continue).performClick();
        ExampleSession.waitFor(() -> fragments.findFragmentById(ResourceIds.main_content_fragment) instanceof ConvertCardFragment);
        // The wait returns false on timeout, and this assertion is the one that fails then.
        assertTrue(fragments.findFragmentById(ResourceIds.main_content_fragment) instanceof ConvertCardFragment);
        // The write screen waits for a card; tapping again presents it, and the write finishes
        // asynchronously.
        session.tap(card);
        ExampleSession.waitFor(() -> !card.written.isEmpty());

        // the card's environment now names the holder by that ID number, the account's
        assertEquals(123456782, CardRecords.get(card.record(CalypsoCard.ENVIRONMENT, 1), 156, 30));
    }

    @Test
    public void anAnonymousCardIsConvertedUnderItsAccountAndThenShowsAsPersonal() throws Exception {
        HOMivaRaSdkInternal.getInstance().setMivaraConversion(true);
        // Registers the card as anonymous in the backend, to match the environment written below.
        session.backend.addCard(WarCompensationFragmentTest.SERIAL, "Anonymous Card");
        session.backend.setAccountId(WarCompensationFragmentTest.SERIAL, "123456782");   // the signed-in account
        CalypsoCard card = ExampleSession.card("src/test/resources/example/card.txt");
        LocalDate today = LocalDate.now();                                                // no holder (0): anonymous
        card.file(CalypsoCard.ENVIRONMENT, CardRecords.environment(2, today.minusYears(2), today.plusYears(4), 0, 0,
                19, today.plusDays(200), 0, null));
        session.tap(card);
        RKActivity home = session.cardHome();
        // Before conversion the home shows no first profile row.
        assertEquals(View.GONE, home.findViewById(ResourceIds.cardContentProfile1).getVisibility());
        home.findViewById(ResourceIds.contracts_store_button).performClick();   // the store asks to update the card first
        ExampleSession.idle();
        DialogFragment update = (DialogFragment) home.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof HODialogV2).findFirst().orElse(null);
        update.getDialog().findViewById(ResourceIds.ho_alert_dialog_v2_button_positive).performClick();
        FragmentManager fragments = home.getSupportFragmentManager();
        // Here the positive button goes straight to the card write, with no ID-number form in
        // between.
        assertTrue(ExampleSession.waitFor(() -> fragments.findFragmentById(ResourceIds.main_content_fragment) instanceof ConvertCardFragment));
        session.tap(card);
        ExampleSession.waitFor(() -> !card.written.isEmpty());

        // After the write, the environment record holds the signed-in account's id, read back with
        // the same arguments as in the first test.
        assertEquals(123456782, CardRecords.get(card.record(CalypsoCard.ENVIRONMENT, 1), 156, 30));
        RKActivity again = session.readAgain(card);
        // Reading the card again shows the profile row, now that the card names a holder.
        assertEquals(View.VISIBLE, again.findViewById(ResourceIds.cardContentProfile1).getVisibility());
    }
}
