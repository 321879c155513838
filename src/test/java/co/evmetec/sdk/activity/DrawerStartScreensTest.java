/*
 * Opens the two alternative start screens instead of the bottom-tab scan screen and checks that
 * tapping a card on each starts the matching card home activity showing that card. ExampleSession
 * supplies the host, the backend and the simulated card reader; its own scan screen is paused
 * first. started waits for the Intent that Robolectric captured from the screen, the test builds
 * the next activity from that Intent, and assertCardHome waits for the card's data to appear on
 * it.
 */
package co.evmetec.sdk.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.google.android.material.navigation.NavigationView;

import java.util.ArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import co.evmetec.sdk.HOMivaRaSdk;
import co.evmetec.sdk.R;
import co.welsalio.RPMenu;
import example.ExampleSession;
import standin.CalypsoCard;
import standin.ShadowCardIsoDep;
import standin.TestCards;

/**
 * The other start screens a host may open instead of the bottom tabs: the drawer scan screen
 * (HOMainDrawerActivity, then RKDrawerActivity) and the scan screen with the host's side menu
 * (RKCardReadWithSDKMenuActivity); a card read reaches the card home from each.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowCardIsoDep.class)
public class DrawerStartScreensTest {
    private ExampleSession session;
    /**
     * A card from TestCards whose end date is three years after TestCards.TODAY; the same card is
     * tapped in both tests.
     */
    private final CalypsoCard card = TestCards.card(TestCards.TODAY.plusYears(3), false);

    @Before
    public void setUp() throws Exception {
        session = new ExampleSession();
        // Pausing the session's scan screen leaves the start screen built in each test as the open
        // one when the card is tapped.
        session.scan.pause();   // the host opens another start screen instead
    }

    @After
    public void tearDown() {
        session.close();
    }

    @Test
    public void theDrawerScanScreenOpensTheDrawerCardHome() {
        Activity scan = Robolectric.buildActivity(HOMainDrawerActivity.class).setup().get();
        session.tap(card);
        // The card read starts the next activity after the tap returns, so started polls for it
        // instead of reading it at once.
        Intent next = started(scan);
        assertEquals(RKDrawerActivity.class.getName(), next.getComponent().getClassName());
        // Robolectric does not launch a started activity by itself; building it from the captured
        // Intent carries that Intent's extras over.
        RKDrawerActivity home = Robolectric.buildActivity(RKDrawerActivity.class, next).setup().get();
        assertCardHome(home);
    }

    @Test
    public void theScanScreenWithTheHostMenuShowsItAndOpensTheCardHome() {
        RPMenu menu = new RPMenu();
        menu.appVersion = "7.1";
        menu.phoneNumber = "050-1234567";
        menu.mainMenuItems = new ArrayList<>();
        menu.mainMenuItems.add(new RPMenu.RPMenuItem(1002, "mivara", "My card", null, null));
        // The menu is set on the SDK singleton before the scan screen is built, because the drawer
        // header and footer are checked right after setup.
        HOMivaRaSdk.getInstance().setRPMenu(menu);

        Activity scan = Robolectric.buildActivity(RKCardReadWithSDKMenuActivity.class).setup().get();
        NavigationView nav = scan.findViewById(R.id.navView);
        // The header's texts are joined by ExampleSession.texts; the assertion message shows them
        // if the phone number or the item title is missing.
        String header = ExampleSession.texts(nav.getHeaderView(0));
        assertTrue(header, header.contains("050-1234567") && header.contains("My card"));
        // The version sits in the action view of the footer menu item, not in the header view.
        assertEquals("7.1", ((TextView) nav.getMenu().findItem(R.id.rp_nav_footer).getActionView()
                .findViewById(R.id.app_version)).getText().toString());

        session.tap(card);
        Intent next = started(scan);
        assertEquals(RKActivity.class.getName(), next.getComponent().getClassName());
        assertCardHome(Robolectric.buildActivity(RKActivity.class, next).setup().get());
    }

    private static Intent started(Activity activity) {
        // peekNextStartedActivity leaves the Intent in place so getNextStartedActivity can take it
        // next; if none appears before waitFor gives up, assertNotNull fails.
        ExampleSession.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertNotNull(next);
        return next;
    }

    private static void assertCardHome(Activity home) {
        // The card's text reaches the screen after the activity is set up, so the first check
        // polls; the card number 0x1234567 is then looked for in decimal.
        assertTrue(ExampleSession.waitFor(() -> ExampleSession.screen(home).contains("23.50")));
        assertTrue(ExampleSession.screen(home).contains(String.valueOf(0x1234567L)));
    }
}
