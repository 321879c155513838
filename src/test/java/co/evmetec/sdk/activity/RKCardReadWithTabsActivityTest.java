/*
 * Drives the example host's session through card taps on the scan screen and checks what opens.
 * Each test gets a new ExampleSession in setUp and closes it in tearDown. tap feeds a card dump
 * from the test resources, and cardHome returns the card home activity, or null when none opened.
 * The tests cover a normal card's home and its trips, a blank and an expired card that stay on the
 * scan screen, and the Mivara tab running the action set through GarreLorUtils.
 */
package co.evmetec.sdk.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import co.evmetec.sdk.ResourceIds;
import co.evmetec.sdk.SdkStringIds;
import co.garrelor.GarreLorUtils;
import example.ExampleSession;
import kotlin.Unit;
import standin.ShadowCardIsoDep;

/** The start: the example host opens the scan screen; a card held to the phone opens the card home. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowCardIsoDep.class)
public class RKCardReadWithTabsActivityTest {
    /**
     * This is the path prefix of the card dump files the tests read.
     */
    private static final String CARDS = "src/test/resources/example/";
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
    public void aCardReadOpensTheCardHomeWithItsContractsAndBalance() throws Exception {
        session.tap(ExampleSession.card(CARDS + "card.txt"));
        RKActivity home = session.cardHome();
        assertNotNull(home);
        String shown = ExampleSession.screen(home);
        assertTrue(shown, shown.contains(String.valueOf(0x1234567L)));   // the card number
        assertTrue(shown, shown.contains("23.50"));                      // the stored value
        assertTrue(shown, shown.contains("Profile 19 - "));              // the holder's profile by its name
        // The two rows are the stored value and the monthly pass; contractRows counts only
        // children that have a plan title.
        assertEquals(2, contractRows(home).size());                      // and the monthly pass
    }

    /**
     * The list can hold children without a plan_title view; only those with one count as contract
     * rows.
     */
    private static List<View> contractRows(RKActivity home) {
        ViewGroup contracts = home.findViewById(ResourceIds.validContractsRecycler);
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < contracts.getChildCount(); i++) {
            if (contracts.getChildAt(i).findViewById(ResourceIds.plan_title) != null) {
                rows.add(contracts.getChildAt(i));
            }
        }
        return rows;
    }

    @Test
    public void tappingAContractShowsItsTrips() throws Exception {
        session.tap(ExampleSession.card(CARDS + "card.txt"));
        RKActivity home = session.cardHome();
        contractRows(home).get(0).performClick();   // the stored value: a bus ride and its loading
        // Idling lets the click's screen change and the trip list load before the adapter is read.
        ExampleSession.idle();
        ListView trips = home.findViewById(ResourceIds.event_list);
        assertEquals(2, trips.getAdapter().getCount());
        View ride = trips.getAdapter().getView(0, null, trips);
        String line = ((TextView) ride.findViewById(ResourceIds.text1)).getText().toString();
        assertTrue(line, line.endsWith(" 480"));
        assertEquals("Mivara validation history price code: 1",
                ((TextView) ride.findViewById(ResourceIds.fareCode)).getText().toString());
    }

    @Test
    public void theMivaraTabRunsTheActionTheHostSet() {
        List<AppCompatActivity> opened = new ArrayList<>();
        GarreLorUtils.Companion.setMivaraAction(activity -> {
            opened.add(activity);
            return Unit.INSTANCE;
        });
        try {
            // Selecting the profile tab first makes the Mivara selection a change of tab rather
            // than a reselection of the current one. The assertion then checks the action ran
            // exactly once.
            BottomNavigationView tabs = session.scan.get().findViewById(ResourceIds.bottom_navigation);
            tabs.setSelectedItemId(ResourceIds.rp_bottom_bar_item_profile);
            tabs.setSelectedItemId(ResourceIds.rp_bottom_bar_item_mivara);
            assertEquals(1, opened.size());
        } finally {
            // The action is static, so it is reset even on failure to keep it out of other tests.
            GarreLorUtils.Companion.setMivaraAction(null);
        }
    }

    @Test
    public void aBlankCardLeavesTheScanScreenWaiting() throws Exception {
        session.tap(ExampleSession.card(CARDS + "blank-card.txt"));
        assertNull(session.cardHome());
        // A blank card neither opens the home nor shows an error: the waiting view stays and the
        // error view stays hidden, unlike the expired case below.
        assertEquals(View.VISIBLE, session.scan.get().findViewById(ResourceIds.readWaitingContainer).getVisibility());
        assertEquals(View.GONE, session.scan.get().findViewById(ResourceIds.cardErrorContainer).getVisibility());
    }

    @Test
    public void anExpiredCardShowsTheExpiredMessage() throws Exception {
        session.tap(ExampleSession.card(CARDS + "expired-card.txt"));
        assertNull(session.cardHome());
        View error = session.scan.get().findViewById(ResourceIds.cardErrorContainer);
        assertEquals(View.VISIBLE, error.getVisibility());
        // The expired card's subtitle uses the invalid-card string.
        assertEquals(session.scan.get().getString(SdkStringIds.rk_card_error_invalid),
                ((TextView) error.findViewById(ResourceIds.subtitle)).getText().toString());
    }
}
