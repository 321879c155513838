/*
 * Drives card reading and writing end to end under Robolectric. A tag from a CalypsoCard is
 * dispatched through the shadowed NfcAdapter to HONativeNFCWrapper, which hands CardReadResult
 * lists to a listener. The tests then query RKParser statics and a freshly built HMivaraCard,
 * which reflect the most recent read, so each test taps before it builds HMivaraCard. The write
 * test also opens a transaction on a RemoteSamServer before it taps.
 */
package co.evmetec.sdk.hravkav;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageManager;
import android.nfc.NfcAdapter;
import android.os.Looper;

import androidx.activity.ComponentActivity;

import java.time.ZoneOffset;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import app.mivara.CardReadResult;
import co.evmetec.ravkavlib.android.MivaRaReader;
import co.evmetec.ravkavlib.core.CalypsoApp;
import co.evmetec.ravkavlib.core.OpenTransaction;
import standin.CalypsoCard;
import standin.RemoteSamServer;
import standin.ShadowCardIsoDep;
import standin.TestCards;

/**
 * Registering ShadowCardIsoDep makes the reader's IsoDep exchanges go to the CalypsoCard behind
 * each dispatched tag.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowCardIsoDep.class)
public class CardReadWriteTest {
    private ActivityController<ComponentActivity> controller;
    private HONativeNFCWrapper wrapper;
    private NfcAdapter adapter;

    @Before
    public void setUp() {
        // The NFC feature must be declared before getDefaultAdapter is called, because Android
        // returns no adapter on a device without it.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .setSystemFeature(PackageManager.FEATURE_NFC, true);
        controller = Robolectric.buildActivity(ComponentActivity.class).setup();
        adapter = NfcAdapter.getDefaultAdapter(controller.get());
        shadowOf(adapter).setEnabled(true);
        // The wrapper is attached while the activity is paused and the activity is resumed
        // afterwards, so the wrapper sees a real resume with the activity in front.
        controller.pause();
        wrapper = new HONativeNFCWrapper(controller.get(), HONativeNFCWrapper.MODE_READ, "session");
        controller.get().getLifecycle().addObserver(wrapper);
        controller.resume();
    }

    @After
    public void tearDown() {
        // Driving the lifecycle down to destroy lets the observing wrapper see pause and destroy
        // between tests.
        controller.pause().stop().destroy();
    }

    /**
     * The listener is replaced on every call, so the returned list holds only this tap's
     * deliveries.
     */
    private List<ArrayList<CardReadResult>> tap(CalypsoCard card) {
        List<ArrayList<CardReadResult>> reads = new ArrayList<>();
        wrapper.setCardReadListener(reads::add);
        shadowOf(adapter).dispatchTagDiscovered(card.tag());
        // Running the main looper's queued work lets the delivery reach the listener before tap
        // returns; without it the list could still be empty.
        shadowOf(Looper.getMainLooper()).idle();
        return reads;
    }

    @Test
    public void aCardHeldToThePhoneReadsIntoContractsBalanceProfilesAndTrips() throws Exception {
        // The date is the card's end date and false means not blocked; the validation test uses
        // true for blocked and yesterday for expired.
        List<ArrayList<CardReadResult>> reads = tap(TestCards.card(TestCards.TODAY.plusYears(3), false));

        assertEquals(1, reads.size());
        // Validation throws for a blocked or expired card, so here it must return quietly.
        RKParser.validateMivaraCard();
        HMivaraCard card = new HMivaraCard();
        assertEquals(Long.valueOf(0x1234567L), card.getTagId());
        assertEquals(Long.valueOf(123456789), card.getHolderNumber());
        assertEquals(19, card.getProfileIds().get(0).id);
        assertTrue(card.hasProfileIdWithValidDate(19));

        ArrayList<TransferContract> contracts = card.getTransferContracts();
        assertEquals(2, contracts.size());
        assertEquals(2, card.getActiveContractsSize());
        TransferContract storedValue = contracts.get(0);
        assertEquals(RKParser.ETT_A_STORED_VALUE, storedValue.ettA);
        assertEquals(200, storedValue.shareCode);
        // 2350 cents is 23.50.
        assertEquals(2350, RKParser.getLargestStoredValueCentAmount(card));
        // its trips: the bus ride, back to the loading
        assertEquals(2, storedValue.events.size());
        // The newest event, the ride (type 1), is what getLastEvent returns, while events.get(1)
        // has type 13, the type the write test's reload leaves.
        TransferContract.Event ride = storedValue.getLastEvent();
        assertEquals(1, ride.eventType);
        assertEquals(12345, ride.stationCode);
        assertEquals(480, ride.lineNumber);
        assertEquals(590, ride.price);
        assertEquals(13, storedValue.events.get(1).eventType);

        TransferContract pass = contracts.get(1);
        assertTrue(RKParser.isMonthlyContract(pass.ettA, pass.ettB));
        assertEquals(19, pass.customerProfile);
        // Start of the day after PASS_END in UTC minus 1 ms gives that day's last millisecond,
        // 23:59:59.999.
        long passEnd = TestCards.PASS_END.plusDays(1).atStartOfDay(ZoneOffset.UTC).toInstant().toEpochMilli() - 1;
        assertEquals(passEnd, RKParser.getEndDateForPredefinedId(card, 101).getTime());
    }

    @Test
    public void aWriteSessionThroughTheSamPutsTheOrderedContractOnTheCard() throws Exception {
        // The card is held in a variable because the same object is tapped again and its written
        // list is checked.
        CalypsoCard card = TestCards.card(TestCards.TODAY.plusYears(3), false);
        tap(card);
        long before = new HMivaraCard().getTransferContracts().get(0).rawCounter;
        RemoteSamServer sam = new RemoteSamServer();
        try {
            // 5000 is the amount the counter is expected to rise by below.
            sam.addOrder("order-1", new RemoteSamServer.Order(RKParser.ETT_A_STORED_VALUE, 0, 300, 5000, 0));
            // The order token must be opened on the server before writing starts.
            new OpenTransaction(CalypsoApp.getInstance()).openTransaction(sam.url(), "order-1",
                    OpenTransaction.TRANSACTION_TYPE_WRITE_CONTRACT);

            // The URL is set through a static member before startWriting, so the write uses this
            // server.
            HONativeNFCWrapper.setSamServiceUrl(sam.url());
            List<Integer> results = new ArrayList<>();
            wrapper.setWriteDoneListener(results::add);
            // startWriting must come before the tag arrives, so the tap is handled as a write and
            // not a read.
            wrapper.startWriting();
            shadowOf(adapter).dispatchTagDiscovered(card.tag());
            shadowOf(Looper.getMainLooper()).idle();

            assertEquals(List.of(9000), results);
            // the card's stored value reloaded: its record, a loading event and its counter raised by 50.00
            assertEquals(3, card.written.size());
            ArrayList<TransferContract> contracts = new HMivaraCard().getTransferContracts();
            assertEquals(2, contracts.size());
            // 5000 cents on the counter is the 50.00 reload.
            assertEquals(before + 5000, contracts.get(0).rawCounter);
            assertEquals(13, contracts.get(0).getLastEvent().eventType);
            // the card read again shows the same
            tap(card);
            assertEquals(before + 5000, new HMivaraCard().getTransferContracts().get(0).rawCounter);
            // The server marks the token used asynchronously, so this polls up to 50 × 100 ms,
            // about 5 s.
            for (int i = 0; i < 50 && !sam.isTokenUsed("order-1"); i++) {
                Thread.sleep(100);
            }
            assertTrue(sam.isTokenUsed("order-1"));
        } finally {
            // The server is stopped even when an assertion fails.
            sam.stop();
        }
    }

    @Test
    public void theSamRefusesAnUnknownToken() throws Exception {
        tap(TestCards.card(TestCards.TODAY.plusYears(3), false));
        RemoteSamServer sam = new RemoteSamServer();
        try {
            // The token was never added with addOrder; the type is passed as 5, and only the
            // stored result 1 is checked.
            new OpenTransaction(CalypsoApp.getInstance()).openTransaction(sam.url(), "no-such-order", 5);
            assertEquals(Integer.valueOf(1), CalypsoApp.getInstance().getOpenTransactionInPtrResult());
        } finally {
            sam.stop();
        }
    }

    @Test
    public void aBlockedCardAndAnExpiredCardFailValidation() throws Exception {
        // Reading through MivaRaReader directly, without the wrapper, still sets the state
        // validateMivaraCard checks.
        new MivaRaReader().readCard(TestCards.card(TestCards.TODAY.plusYears(3), true).tag());
        try {
            RKParser.validateMivaraCard();
            fail("blocked card validated");
        } catch (RKParser.RKParseExceptionBlocked expected) {
        }
        // This second read replaces the blocked card, giving a card whose end date was yesterday.
        new MivaRaReader().readCard(TestCards.card(TestCards.TODAY.minusDays(1), false).tag());
        try {
            RKParser.validateMivaraCard();
            fail("expired card validated");
        } catch (RKParser.RKParseExceptionExpired expected) {
        }
    }

    @Test
    public void aCardWithoutTheMivaRaApplicationReadsAsNothing() {
        // Every APDU gets the same two-byte answer, so the application selection fails.
        CalypsoCard other = new CalypsoCard(42) {
            @Override
            public synchronized byte[] transceive(byte[] apdu) {
                return new byte[]{0x6A, (byte) 0x82};
            }
        };
        List<ArrayList<CardReadResult>> reads = tap(other);
        assertEquals(1, reads.size());
        // The tap is still delivered once, but as null.
        assertNull(reads.get(0));
        assertFalse(new MivaRaReader().isMivara(other.tag()));
    }
}
