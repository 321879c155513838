/*
 * Checks card renewal started from the card home's about-to-expire message, against the session's
 * SAM. A card whose date is 30 days away is tapped, the message's action is clicked, and a second
 * tap of the card runs the renewal. With a renewal added to the SAM the done text shows and a
 * fresh read carries the new end date; without one the error text shows and nothing is written.
 * find and click locate views by their visible text, searching the activity's view tree depth
 * first.
 */
package co.evmetec.sdk.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.time.LocalDate;
import java.time.ZoneOffset;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import co.evmetec.sdk.HOMivaRaSdk;
import co.evmetec.sdk.SdkStringIds;
import co.evmetec.sdk.activity.RKActivity;
import co.evmetec.sdk.hravkav.HMivaraCard;
import example.ExampleSession;
import standin.CalypsoCard;
import standin.ShadowCardIsoDep;
import standin.TestCards;

/** Card renewal from the card home's "about to expire" message: the SAM renews the card, a new read shows it. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowCardIsoDep.class)
public class CardRenewalFragmentTest {
    private ExampleSession session;

    @Before
    public void setUp() throws Exception {
        session = new ExampleSession();
    }

    @After
    public void tearDown() {
        session.close();
    }

    /** the visible text view that shows text, null if none */
    static TextView find(View view, String text) {
        // An invisible view hides its whole subtree, so text under it is never matched even in a
        // child marked visible.
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        // contentEquals compares characters, so styled text still matches the same plain string.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                // Children are searched in order and the first match wins.
                TextView found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    static void click(android.app.Activity activity, String text) {
        // Waits for the text to show, with the text as the failure message, then searches again to
        // click it; idle lets the click's effects run.
        assertTrue(text, ExampleSession.waitFor(() -> find(activity.getWindow().getDecorView(), text) != null));
        find(activity.getWindow().getDecorView(), text).performClick();
        ExampleSession.idle();
    }

    @Test
    public void aCardNearItsExpiryIsRenewedAndTheCardHomeShowsItsNewExpiry() {
        LocalDate newEnd = TestCards.TODAY.plusYears(6);
        // Adds a renewal with newEnd six years ahead; the refusal test adds none.
        session.sam.addRenewal(10, newEnd);
        // The date 30 days away is what brings up the about-to-expire message on the card home.
        CalypsoCard card = TestCards.card(TestCards.TODAY.plusDays(30), false);
        session.tap(card);
        RKActivity home = session.cardHome();
        String aboutToExpire = home.getString(SdkStringIds.rk_mivara_about_to_expire_message);
        assertTrue(ExampleSession.screen(home).contains(aboutToExpire));
        assertTrue(HOMivaRaSdk.getInstance().isMivaraRenewable());

        click(home, home.getString(SdkStringIds.rk_mivara_about_to_expire_action));
        assertTrue(ExampleSession.waitFor(() -> home.getSupportFragmentManager()
                .findFragmentByTag("cardRenewalContainerFragment") != null));
        ExampleSession.idle();
        // The renewal itself runs on this second tap of the same card.
        session.tap(card);
        String done = home.getString(co.evmetec.sdk.R.string.rk_card_renewal_done_text);
        assertTrue(ExampleSession.waitFor(() -> ExampleSession.screen(home).contains(done)));
        click(home, home.getString(SdkStringIds.rk_ok));
        // OK finishes the card home, which leaves the scan screen for the next read.
        assertTrue(home.isFinishing());

        // back on the scan screen, the card read again: no more "about to expire", the new end date
        RKActivity again = session.readAgain(card);
        assertFalse(ExampleSession.screen(again).contains(aboutToExpire));
        assertFalse(HOMivaRaSdk.getInstance().isMivaraRenewable());
        // The expiry is compared in epoch milliseconds at newEnd's midnight in UTC.
        assertEquals(newEnd.atStartOfDay(ZoneOffset.UTC).toInstant().toEpochMilli(),
                new HMivaraCard().getCardExpire().getTime());
    }

    @Test
    public void aRenewalThatTheSamRefusesShowsTheErrorAndWritesNothing() {
        CalypsoCard card = TestCards.card(TestCards.TODAY.plusDays(30), false);   // no renewal for the SAM
        session.tap(card);
        RKActivity home = session.cardHome();
        click(home, home.getString(SdkStringIds.rk_mivara_about_to_expire_action));
        String error = home.getString(co.evmetec.sdk.R.string.rk_card_renewal_error_text);
        assertTrue(ExampleSession.waitFor(() -> ExampleSession.screen(home).contains(error)));
        session.tap(card);
        // written stays empty, so the refused renewal wrote nothing to the card.
        assertTrue(card.written.isEmpty());
    }
}
