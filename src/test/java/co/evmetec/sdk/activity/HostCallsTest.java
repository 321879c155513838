/*
 * Checks the calls the SDK makes to the host by reading the log lines the example host writes
 * under the tag ExampleHost. Each test drives the SDK through ExampleSession, by card taps, button
 * clicks or the drawer menu, and then polls with hostGot until the expected line appears, since
 * the calls can arrive after the triggering step returns. fullCard builds a card whose contract
 * file has no free slot, so opening the store leads to an error call instead. Each test gets a
 * fresh session that tearDown closes.
 */
package co.evmetec.sdk.activity;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static standin.CardRecords.contract;
import static standin.CardRecords.counters;
import static standin.CardRecords.environment;
import static standin.CardRecords.event;

import android.content.Intent;
import android.content.res.Configuration;

import com.google.android.material.navigation.NavigationView;

import java.time.LocalDate;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.stream.Collectors;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import co.evmetec.sdk.HOMivaRaSdk;
import co.evmetec.sdk.R;
import co.evmetec.sdk.ResourceIds;
import example.ExampleSession;
import standin.CalypsoCard;
import standin.CardRecords;
import standin.ShadowCardIsoDep;
import standin.TestCards;

/** What the SDK tells the host (the example host logs each call it gets). */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowCardIsoDep.class)
public class HostCallsTest {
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
    public void theHostHearsTheSignInItsEventAndTheCardHomesScreensAndConfigurationChange() {
        // The scan, the sign-in and its event all happen before the card home exists; hostGot
        // still polls for each line.
        session.tap(TestCards.card(TestCards.TODAY.plusYears(3), false));
        RKActivity home = session.cardHome();
        assertTrue(hostGot("screen mivara_scan"));
        assertTrue(hostGot("loginResponse true"));                 // the SDK's sign-in at its start
        assertTrue(hostGot("event Login to system null"));         // and its analytics event

        home.findViewById(ResourceIds.contracts_store_button).performClick();   // the store
        assertTrue(hostGot("screen mivara_contract_list"));

        // Calling the handler directly with a copy of the current configuration is enough for the
        // activity to pass a configurationChanged call to the host.
        home.onConfigurationChanged(new Configuration(home.getResources().getConfiguration()));
        assertTrue(hostGot("configurationChanged"));
    }

    @Test
    public void aCardWithNoRoomForAContractIsReportedToTheHost() {
        session.tap(fullCard());
        RKActivity home = session.cardHome();
        home.findViewById(ResourceIds.contracts_store_button).performClick();
        assertTrue(hostGot("error fail buy contract max contracts reached"));
    }

    @Test
    public void thePaymentMethodsScreenSendsItsInAppMessageAndClearingTheDataCallsBack() {
        // The default scan screen is paused, so the drawer activity built next is the one that
        // reports mivara_scan.
        session.scan.pause();
        HOMainDrawerActivity drawer = Robolectric.buildActivity(HOMainDrawerActivity.class).setup().get();
        assertTrue(hostGot("screen mivara_scan"));
        NavigationView nav = drawer.findViewById(R.id.nav_view);
        // performIdentifierAction runs the item as a tap would; the drawer then starts
        // PaymentActivity, whose Intent is taken from the shadow and built, and the in-app message
        // is expected once that activity is set up.
        nav.getMenu().performIdentifierAction(R.id.nav_payment_method, 0);
        Intent payments = shadowOf(drawer).getNextStartedActivity();
        Robolectric.buildActivity(PaymentActivity.class, payments).setup();
        assertTrue(hostGot("inAppMessage mivara mivara_screen_payment_methods"));

        AtomicBoolean cleared = new AtomicBoolean();
        // The callback may run on another thread, hence the AtomicBoolean and the poll.
        HOMivaRaSdk.getInstance().clearRepositoryData(() -> cleared.set(true));
        assertTrue(ExampleSession.waitFor(cleared::get));
    }

    /** eight valid monthly passes: the card has no room for another contract */
    private static CalypsoCard fullCard() {
        LocalDate today = TestCards.TODAY;
        // One contract record is reused for all eight slots; its dates run from ten days before
        // TODAY to twenty days after, so every slot holds a contract valid on TODAY.
        byte[] pass = contract(3, 2, 0, 101, 19, today.minusDays(10), today.plusDays(20), today.minusDays(10), 4090);
        // Eight priority bytes, one for each contract written below, all set to 1.
        byte[] priorities = {1, 1, 1, 1, 1, 1, 1, 1};
        // A blank record of the card's record size fills the unused event and special-event slots
        // and the contract list.
        byte[] empty = new byte[CardRecords.RECORD_SIZE];
        // The event's time is the current Unix time minus 86400 seconds, one day earlier; it is
        // followed by five blank event records.
        return new CalypsoCard(0x1234567L)
                .file(CalypsoCard.ENVIRONMENT, environment(2, today.minusYears(2), today.plusYears(3), 123456789,
                        0x20050315L, 19, today.plusDays(200), 0, null))
                .file(CalypsoCard.CONTRACTS, pass, pass, pass, pass, pass, pass, pass, pass)
                .file(CalypsoCard.EVENTS, event(3, 1, 0, 13, System.currentTimeMillis() / 1000 - 86400, priorities,
                        0, 0, 4090, 0, 0, 0), empty, empty, empty, empty, empty)
                .file(CalypsoCard.SPECIAL_EVENTS, empty, empty, empty, empty)
                .file(CalypsoCard.COUNTERS, counters(0, 0, 0, 0, 0, 0, 0, 0))
                .file(CalypsoCard.CONTRACT_LIST, empty);
    }

    private static boolean hostGot(String message) {
        return ExampleSession.waitFor(() -> {
            // The whole log for the tag is read on each poll, so a line logged earlier in the test
            // also counts; the message must match exactly, not just contain the text.
            List<String> got = ShadowLog.getLogsForTag("ExampleHost").stream().map(l -> l.msg)
                    .collect(Collectors.toList());
            return got.contains(message);
        });
    }
}
