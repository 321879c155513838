package co.evmetec.sdk.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import co.evmetec.sdk.ResourceIds;
import co.evmetec.sdk.SdkStringIds;
import example.ExampleSession;
import standin.ShadowCardIsoDep;

/** The start: the example host opens the scan screen; a card held to the phone opens the card home. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowCardIsoDep.class)
public class RKCardReadWithTabsActivityTest {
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
        assertTrue(shown, shown.contains(String.valueOf(0x1234567L)));
        assertTrue(shown, shown.contains("23.50"));
        assertEquals(2, ((android.view.ViewGroup) home.findViewById(ResourceIds.validContractsRecycler)).getChildCount() / 2 + 1);
    }

    @Test
    public void tappingAContractShowsItsTrips() throws Exception {
        session.tap(ExampleSession.card(CARDS + "card.txt"));
        RKActivity home = session.cardHome();
        android.view.ViewGroup contracts = home.findViewById(ResourceIds.validContractsRecycler);
        contracts.getChildAt(0).performClick();
        ExampleSession.idle();
        ListView trips = home.findViewById(ResourceIds.event_list);
        assertNotNull(trips);
        assertEquals(2, trips.getAdapter().getCount());
    }

    @Test
    public void aBlankCardLeavesTheScanScreenWaiting() throws Exception {
        session.tap(ExampleSession.card(CARDS + "blank-card.txt"));
        assertNull(session.cardHome());
        assertEquals(View.VISIBLE, session.scan.get().findViewById(ResourceIds.readWaitingContainer).getVisibility());
        assertEquals(View.GONE, session.scan.get().findViewById(ResourceIds.cardErrorContainer).getVisibility());
    }

    @Test
    public void anExpiredCardShowsTheExpiredMessage() throws Exception {
        session.tap(ExampleSession.card(CARDS + "expired-card.txt"));
        assertNull(session.cardHome());
        View error = session.scan.get().findViewById(ResourceIds.cardErrorContainer);
        assertEquals(View.VISIBLE, error.getVisibility());
        assertEquals(session.scan.get().getString(SdkStringIds.rk_card_error_invalid),
                ((TextView) error.findViewById(ResourceIds.subtitle)).getText().toString());
    }
}
