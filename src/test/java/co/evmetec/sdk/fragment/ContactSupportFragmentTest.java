/*
 * Drives the card home into three secondary screens through RKNavigator and checks what each one
 * hands to the platform or shows. Every test first taps a simulated card through ExampleSession to
 * reach RKActivity, then navigates and lets the main looper run. It then inspects either the
 * intents Robolectric records, a WebView's last loaded URL, or the activity title. The session is
 * built fresh before each test and closed after it, so no screen state carries over.
 */
package co.evmetec.sdk.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import co.evmetec.sdk.ResourceIds;
import co.evmetec.sdk.activity.RKActivity;
import example.ExampleSession;
import standin.ShadowCardIsoDep;
import standin.TestCards;

/** Customer support (WhatsApp, a call, an e-mail), a contract's areas map and settings, opened over the card home. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowCardIsoDep.class)
public class ContactSupportFragmentTest {
    /**
     * Created per test in setUp and closed in tearDown; each test reaches the card home only
     * through its own tap.
     */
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
    public void supportOpensItsContactActions() {
        session.tap(TestCards.card(TestCards.TODAY.plusYears(3), false));
        RKActivity home = session.cardHome();
        // Navigation posts fragment work; idle() below runs it so the title and the contact rows
        // exist before they are read.
        new RKNavigator(home.getSupportFragmentManager()).navigateToCustomerSupport();
        ExampleSession.idle();
        assertEquals(home.getString(co.evmetec.sdk.SdkStringIds.mivara_contact_us_tabar), home.getTitle().toString());

        home.findViewById(ResourceIds.contact_us_whats_app_container).performClick();
        // getNextStartedActivity removes the intent from Robolectric's queue, so each later call
        // sees only the intent that the following click started.
        Intent whatsApp = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, whatsApp.getAction());
        // The data string is passed as the failure message so that a mismatch shows the URL
        // actually built.
        assertTrue(whatsApp.getDataString(), whatsApp.getDataString().startsWith("https://wa.me/"));

        home.findViewById(ResourceIds.contact_us_call_container).performClick();
        Intent call = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, call.getAction());
        assertEquals("tel", call.getData().getScheme());

        home.findViewById(ResourceIds.contact_us_email_container).performClick();
        Intent email = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, email.getAction());
        // The data is the bare mailto scheme with no recipient, while the subject travels as an
        // extra taken from the SDK's strings.
        assertEquals("mailto:", email.getDataString());
        assertEquals(home.getString(co.evmetec.sdk.SdkStringIds.mivara_contact_us_email_subject),
                email.getStringExtra(Intent.EXTRA_SUBJECT));

        shadowOf(home.getApplication()).checkActivities(true);   // a device with no e-mail app: support stays open
        home.findViewById(ResourceIds.contact_us_email_container).performClick();
        // With checkActivities on, Robolectric throws ActivityNotFoundException for an intent
        // nothing resolves; the unchanged title shows the click neither failed the test nor left
        // the support screen.
        assertEquals(home.getString(co.evmetec.sdk.SdkStringIds.mivara_contact_us_tabar), home.getTitle().toString());
    }

    @Test
    public void theAreasMapOfAContractShowsThePageTheBackendNames() {
        session.tap(TestCards.card(TestCards.TODAY.plusYears(3), false));
        RKActivity home = session.cardHome();
        new RKNavigator(home.getSupportFragmentManager()).navigateToContractAreasMap(101);
        // The page is loaded after the fragment is added, so the test polls until the WebView
        // exists and has been asked to load something, rather than relying on a single idle.
        assertTrue(ExampleSession.waitFor(() -> home.findViewById(ResourceIds.webview) != null
                && shadowOf((WebView) home.findViewById(ResourceIds.webview)).getLastLoadedUrl() != null));
        WebView map = home.findViewById(ResourceIds.webview);
        // The URL is the stub backend's base plus the page path, with the contract id given to the
        // navigator, 101 here.
        assertEquals(session.backend.url() + "areas-map?contract_id=101", shadowOf(map).getLastLoadedUrl());
        assertEquals(home.getString(co.evmetec.sdk.R.string.rk_contract_areas_map_title), home.getTitle().toString());
    }

    @Test
    public void settingsOpensTheDeleteAccountPage() {
        // The expected link is taken from this system property, so it is set before navigating and
        // pointed at the stub backend.
        System.setProperty("mivara.deleteAccountUrl", session.backend.url() + "delete-account");
        try {
            session.tap(TestCards.card(TestCards.TODAY.plusYears(3), false));
            RKActivity home = session.cardHome();
            new RKNavigator(home.getSupportFragmentManager()).navigateToSettings();
            ExampleSession.idle();
            home.findViewById(co.evmetec.sdk.R.id.link).performClick();
            Intent page = shadowOf(home).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, page.getAction());
            assertEquals(session.backend.url() + "delete-account", page.getDataString());
        } finally {
            // Cleared in finally so that a failed assertion cannot leave the property behind for
            // later tests in the same JVM.
            System.clearProperty("mivara.deleteAccountUrl");
        }
    }
}
