/*
 * Covers cancelling a contract from the card home against the session's backend, whose
 * cancellation-day setting (14 in setUp, 60 in one test) decides which contract may be cancelled.
 * twoContracts fills a CalypsoCard with an environment, two contracts, their events and counters;
 * cancel taps that card and clicks the cancel action of one row; confirmAndWrite and write then
 * confirm and hold the card to the phone on a thread of its own. The tests check which screen
 * follows and whether the contract record on the card was emptied, with and without the new refund
 * flow, and with a card that fails during the write.
 */
package co.evmetec.sdk.fragment;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static standin.CardRecords.contract;
import static standin.CardRecords.counters;
import static standin.CardRecords.environment;
import static standin.CardRecords.event;

import android.nfc.NfcAdapter;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import android.view.ViewGroup;

import java.time.LocalDate;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import co.evmetec.sdk.HOMivaRaSdkInternal;
import co.evmetec.sdk.ResourceIds;
import co.evmetec.sdk.SdkStringIds;
import co.evmetec.sdk.activity.RKActivity;
import co.evmetec.sdk.fragment.write.CardWriteContainerFragment;
import co.evmetec.sdk.fragment.write.ContractDeleteFailNoRetryFragment;
import co.evmetec.sdk.hravkav.HMivaraCard;
import co.evmetec.sdk.hravkav.TransferContract;
import example.ExampleSession;
import standin.CalypsoCard;
import standin.CardRecords;
import standin.ShadowCardIsoDep;

/** Cancelling a contract from its row on the card home: the backend judges the cancel window, the card is written. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowCardIsoDep.class)
public class CancelContractTest {
    private static final LocalDate TODAY = LocalDate.now();
    /**
     * One empty record of the card's record size: it fills the unused slots and is the expected
     * content of a removed contract.
     */
    private static final byte[] EMPTY = new byte[CardRecords.RECORD_SIZE];
    private ExampleSession session;

    /**
     * A card with two contracts: a monthly pass sold 3 days ago (record 1) and stored value 23.50 sold 30 days
     * ago (record 2); the holder has the student profile (19).
     */
    public static CalypsoCard twoContracts(CalypsoCard card) {
        // Seconds since the epoch for the event times below; 3 days back is now - 3 * 86400 = now
        // - 259200.
        long now = System.currentTimeMillis() / 1000;
        byte[] priorities = {1, 2, 15, 15, 15, 15, 15, 15};
        // Each file call sets its records in order, so the monthly pass is record 1 and the stored
        // value record 2, with six EMPTY slots after them. Against the 14-day window in setUp only
        // the 3-day-old pass lies inside; a 60-day window takes in both.
        return card
                .file(CalypsoCard.ENVIRONMENT, environment(2, TODAY.minusYears(2), TODAY.plusYears(3), 123456789,
                        0x20050315L, 19, TODAY.plusDays(200), 0, null))
                .file(CalypsoCard.CONTRACTS,
                        contract(3, 2, 0, 101, 19, TODAY.minusDays(3), TODAY.plusDays(27), TODAY.minusDays(3), 4090),
                        contract(3, 6, 0, 200, 0, TODAY.minusDays(30), null, TODAY.minusDays(30), 4090),
                        EMPTY, EMPTY, EMPTY, EMPTY, EMPTY, EMPTY)
                .file(CalypsoCard.EVENTS,
                        event(3, 1, 0, 13, now - 3 * 86400, priorities, 0, 0, 4090, 0, 0, 0),
                        event(3, 2, 0, 13, now - 30 * 86400, priorities, 0, 0, 4090, 0, 0, 2350),
                        EMPTY, EMPTY, EMPTY, EMPTY)
                .file(CalypsoCard.SPECIAL_EVENTS, EMPTY, EMPTY, EMPTY, EMPTY)
                .file(CalypsoCard.COUNTERS, counters(0, 2350))
                .file(CalypsoCard.CONTRACT_LIST, EMPTY);
    }

    @Before
    public void setUp() throws Exception {
        session = new ExampleSession();
        // Set before any card is tapped, so every test uses 14 days unless it sets the value
        // again, as the stored value test does.
        session.backend.setSetting("mivara_contract_cancellation_days_allowed", 14);
    }

    @After
    public void tearDown() {
        session.close();
    }

    /** taps the card, then the cancel action of its contract row number (0: the monthly pass, 1: stored value) */
    private RKActivity cancel(CalypsoCard card, int number) {
        session.tap(card);
        RKActivity home = session.cardHome();
        ViewGroup rows = home.findViewById(ResourceIds.validContractsRecycler);
        // n counts only rows that have a cancel action, so number picks among cancellable rows,
        // not all rows; once the match is clicked n moves past it, so no second row is clicked.
        for (int i = 0, n = 0; i < rows.getChildCount(); i++) {
            View action = rows.getChildAt(i).findViewById(ResourceIds.cancel_contract);
            if (action != null && n++ == number) {
                action.performClick();
            }
        }
        // Lets the screen the click opens settle before the caller inspects it.
        ExampleSession.idle();
        return home;
    }

    private static Fragment shown(RKActivity home) {
        return home.getSupportFragmentManager().findFragmentById(ResourceIds.main_content_fragment);
    }

    private static String text(RKActivity home, int id) {
        return ((TextView) home.findViewById(id)).getText().toString();
    }

    /** confirms the cancellation on CancelTopupFragment and holds the card to the phone */
    private void confirmAndWrite(RKActivity home, CalypsoCard card) {
        // Only the new refund flow shows CancelTopupFragment; without it the tests below land on
        // CancelContractFragment.
        assertTrue(shown(home) instanceof CancelTopupFragment);
        View confirm = home.findViewById(ResourceIds.action_cancel_topup);
        // The confirm button can start disabled, so the click waits for it to be enabled.
        assertTrue(ExampleSession.waitFor(confirm::isEnabled));
        confirm.performClick();
        write(home, card);
    }

    /** holds the card to the phone once the card write screen shows */
    private void write(RKActivity home, CalypsoCard card) {
        ExampleSession.waitFor(() -> shown(home) instanceof co.evmetec.sdk.fragment.write.ContractDeleteFragment);
        // as NFC does, the card is written on a thread of its own while the screens go on
        Thread nfc = new Thread(() -> shadowOf(NfcAdapter.getDefaultAdapter(home)).dispatchTagDiscovered(card.tag()));
        nfc.start();
        // Waits for the dispatch thread to end so the card's records are final before the caller
        // checks them.
        ExampleSession.waitFor(() -> !nfc.isAlive());
        ExampleSession.idle();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);   // the write's progress animation
    }

    /** the two contracts' card that takes its time to close the session, as a card does */
    private static CalypsoCard slowCard() {
        return twoContracts(new CalypsoCard(0x1234567L) {
            @Override
            public synchronized byte[] transceive(byte[] apdu) {
                try {
                    // apdu[1] & 0xFF turns the signed instruction byte into 0 to 255 so it
                    // compares with 0x8E (142); only that command waits 300 ms, all others go
                    // through at once.
                    Thread.sleep((apdu[1] & 0xFF) == 0x8E ? 300 : 0);
                } catch (InterruptedException e) {
                    // Sets the interrupt flag again so a cut-short sleep does not lose the
                    // interruption.
                    Thread.currentThread().interrupt();
                }
                return super.transceive(apdu);
            }
        });
    }

    @Test
    public void aContractWithinTheCancelWindowIsRemovedFromTheCardAndRefundedToTheCreditCard() {
        CalypsoCard card = slowCard();
        // Row 0 is the monthly pass, sold 3 days ago, inside the 14-day window.
        RKActivity home = cancel(card, 0);
        confirmAndWrite(home, card);
        assertArrayEquals(EMPTY, card.record(CalypsoCard.CONTRACTS, 1));
        // The shown fragment is the failure message, so a failed wait names the screen that was
        // reached.
        assertTrue(String.valueOf(shown(home)), ExampleSession.waitFor(() -> shown(home) instanceof FinishCreditFragment));
    }

    @Test
    public void cancelledStoredValueIsRemovedFromTheCardAndOfferedToLoadAgain() {
        // 60 days takes in the stored value sold 30 days ago.
        session.backend.setSetting("mivara_contract_cancellation_days_allowed", 60);
        CalypsoCard card = slowCard();
        RKActivity home = cancel(card, 1);
        confirmAndWrite(home, card);
        assertArrayEquals(EMPTY, card.record(CalypsoCard.CONTRACTS, 2));
        assertTrue(String.valueOf(shown(home)),
                ExampleSession.waitFor(() -> shown(home) instanceof CancelTopupSvDoneFragment));
        assertEquals(home.getString(SdkStringIds.rk_mamash_update_topup_title), text(home, ResourceIds.headline));
        assertEquals(home.getString(SdkStringIds.rk_tap_to_charge), text(home, ResourceIds.action_card_topup));
        home.findViewById(ResourceIds.action_card_topup).performClick();   // load to card
        assertTrue(ExampleSession.waitFor(() -> shown(home) instanceof CardWriteContainerFragment));
        ExampleSession.idle();
        assertEquals(home.getString(SdkStringIds.rk_cancel_charging), text(home, ResourceIds.cancelAndRefundAction));
        // The load goes back onto the same card, this time dispatched on the test's own thread.
        shadowOf(NfcAdapter.getDefaultAdapter(home)).dispatchTagDiscovered(card.tag());
        ExampleSession.idle();
        // Picks the transfer contract whose ettA is 6, the second argument of the stored value
        // record in twoContracts.
        TransferContract storedValue = new HMivaraCard().getTransferContracts().stream()
                .filter(contract -> contract.ettA == 6).findFirst().orElse(null);
        // Expects the counter back at 2350, the 23.50 held before the cancel; a missing contract
        // counts as 0, so the assertion, not a NullPointerException, reports it.
        assertEquals(String.valueOf(shown(home)) + card.written.size(), 2350, storedValue == null ? 0 : storedValue.rawCounter);
    }

    @Test
    public void withoutTheNewRefundTheBackendCancelsTheContractAndTheCardIsWritten() {
        HOMivaRaSdkInternal.getInstance().setEnableMivaraNewRefund(false);   // a host's StartParams.enableMivaraNewRefund
        CalypsoCard card = slowCard();
        RKActivity home = cancel(card, 0);
        // Without the new refund the row opens CancelContractFragment, whose own button starts the
        // cancel.
        assertTrue(String.valueOf(shown(home)), shown(home) instanceof CancelContractFragment);
        home.findViewById(ResourceIds.cancel_contract_button_container).performClick();
        write(home, card);
        assertArrayEquals(EMPTY, card.record(CalypsoCard.CONTRACTS, 1));
        assertTrue(String.valueOf(shown(home)), ExampleSession.waitFor(() -> shown(home) instanceof FinishCreditFragment));
    }

    @Test
    public void withoutTheNewRefundTheBackendRefusesAContractPastTheCancelWindow() {
        HOMivaRaSdkInternal.getInstance().setEnableMivaraNewRefund(false);
        // A card without the delay, as this test never reaches a write.
        CalypsoCard card = twoContracts(new CalypsoCard(0x1234567L));
        // Row 1, the stored value sold 30 days ago, lies past the 14-day window.
        RKActivity home = cancel(card, 1);
        home.findViewById(ResourceIds.cancel_contract_button_container).performClick();
        // The refusal shows as a dialog tagged cancelError; its positive button is clicked to
        // close it.
        assertTrue(ExampleSession.waitFor(() -> home.getSupportFragmentManager().findFragmentByTag("cancelError") != null));
        ((HODialogV2) home.getSupportFragmentManager().findFragmentByTag("cancelError")).getDialog()
                .findViewById(ResourceIds.ho_alert_dialog_v2_button_positive).performClick();
        assertTrue(ExampleSession.waitFor(() -> shown(home) instanceof RKCardContentFragment));   // back on the card home
        // Record 2 still differs from EMPTY, so the contract stays on the card.
        assertFalse(Arrays.equals(EMPTY, card.record(CalypsoCard.CONTRACTS, 2)));
    }

    @Test
    public void aContractPastTheCancelWindowCannotBeCancelled() {
        // With the new refund, the stored value past the 14-day window leads to
        // CancelTopupNotPossibleFragment.
        RKActivity home = cancel(twoContracts(new CalypsoCard(0x1234567L)), 1);
        assertTrue(String.valueOf(shown(home)),
                ExampleSession.waitFor(() -> shown(home) instanceof CancelTopupNotPossibleFragment));
    }

    @Test
    public void aCardLeavingTheReaderDuringTheWriteShowsTheNoRetryScreen() {
        CalypsoCard card = twoContracts(new CalypsoCard(0x1234567L) {
            @Override
            public synchronized byte[] transceive(byte[] apdu) {
                // Every command with instruction byte 0xDC gets a null response; all others reach
                // the card.
                return (apdu[1] & 0xFF) == 0xDC ? null : super.transceive(apdu);
            }
        });
        RKActivity home = cancel(card, 0);
        confirmAndWrite(home, card);
        // The delete screen stays the main fragment; the no-retry screen shows in its child
        // content slot.
        Fragment delete = shown(home);
        assertTrue(ExampleSession.waitFor(() -> delete.getChildFragmentManager()
                .findFragmentById(ResourceIds.mivara_interaction_content) instanceof ContractDeleteFailNoRetryFragment));
        assertFalse(Arrays.equals(EMPTY, card.record(CalypsoCard.CONTRACTS, 1)));   // the contract stays
    }
}
