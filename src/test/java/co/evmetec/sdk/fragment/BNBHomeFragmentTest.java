/*
 * Runs the BNB host path: ExampleBnbActivity is built and set up while the scan screen the session
 * started is paused, then a card built by TestCards is tapped. The test waits until the main
 * content fragment is a CardContentHost, then reads the text of two CollectionObjectFragment
 * lists, the card details and the events, through items. It also checks a log line of the host and
 * that RatePrompt counted one successful scan.
 */
package co.evmetec.sdk.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.Adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import app.mivara.rating.RatePrompt;
import co.evmetec.sdk.R;
import co.evmetec.sdk.ResourceIds;
import example.ExampleBnbActivity;
import example.ExampleSession;
import standin.ShadowCardIsoDep;
import standin.TestCards;

/** The BNB variant: the host's BNBActivityI screen opens BNBHomeFragment; a card read shows the card's content. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowCardIsoDep.class)
public class BNBHomeFragmentTest {
    private ExampleSession session;

    @Before
    public void setUp() throws Exception {
        session = new ExampleSession();
        session.scan.pause();   // the host opens the BNB home instead
    }

    @After
    public void tearDown() {
        session.close();
    }

    @Test
    public void aCardReadOpensTheCardsDetailsAndTrips() {
        FragmentActivity bnb = Robolectric.buildActivity(ExampleBnbActivity.class).setup().get();
        // The card's date lies three years past TestCards.TODAY, far from the 30 days the renewal
        // test uses to bring up the expiry message.
        session.tap(TestCards.card(TestCards.TODAY.plusYears(3), false));
        // waitFor polls until the fragment appears; instanceof is false while the slot is still
        // empty, so a null never passes.
        assertTrue(ExampleSession.waitFor(() -> bnb.getSupportFragmentManager()
                .findFragmentById(ResourceIds.main_content_fragment) instanceof CardContentHost));
        Fragment content = bnb.getSupportFragmentManager().findFragmentById(ResourceIds.main_content_fragment);
        String details = items(content, R.id.bnb_card_details);
        // The label and String.valueOf of the long are joined with no space, so the details must
        // show the decimal digits right after the label.
        assertTrue(details, details.contains("Owner ID123456789") && details.contains("Card serial number" + 0x1234567L)
                && details.contains("Profile 19"));   // the holder's profile by its name
        assertTrue(items(content, R.id.bnb_card_events).contains("Route: 480"));   // the bus ride
        // ShadowLog keeps every logged message; the check needs the exact message under the host's
        // tag.
        assertTrue(ShadowLog.getLogsForTag("ExampleHost").stream().anyMatch(l -> l.msg.equals("showBack true")));
        assertEquals(1, RatePrompt.getSuccessfulScans(bnb));
    }

    /** what a CollectionObjectFragment's list holds */
    private static String items(Fragment host, int container) {
        // Reads the adapter field of the child fragment in the given container; a fragment of
        // another type there fails with ClassCastException.
        Adapter list = ((CollectionObjectFragment) host.getChildFragmentManager().findFragmentById(container)).adapter;
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < list.getCount(); i++) {
            // One item per line, via its toString, so callers can search the result with contains.
            out.append(list.getItem(i)).append('\n');
        }
        return out.toString();
    }
}
