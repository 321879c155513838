/*
 * Checks that a top-up or pre-order the backend holds for the card's serial ends up as an extra
 * transfer contract on the card. Each test seeds the backend, taps the card and opens the card
 * home. It then presses the action of the matching message through tapMessage, holds the card
 * again through holdCardToWrite, and reads the contracts back with HMivaraCard. The static helper
 * value reads an SDK LiveData by blocking until it emits something non-null.
 */
package co.evmetec.sdk.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.nfc.NfcAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.lifecycle.LiveData;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import co.evmetec.sdk.HOMivaRaSdk;
import co.evmetec.sdk.ResourceIds;
import co.evmetec.sdk.SdkStringIds;
import co.evmetec.sdk.activity.RKActivity;
import co.evmetec.sdk.hravkav.HMivaraCard;
import co.evmetec.sdk.hravkav.TransferContract;
import example.ExampleSession;
import standin.CalypsoCard;
import standin.ShadowCardIsoDep;

/** What waits for the card on the backend (a predefined top-up, a pre-order) is written from the card home's message. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowCardIsoDep.class)
public class PreOrderAndPredefinedWriteTest {
    /**
     * The decimal text of the serial number, which keys every backend entry that these tests add.
     */
    private static final String SERIAL = String.valueOf(0x1234567L);
    private ExampleSession session;
    private CalypsoCard card;

    @Before
    public void setUp() throws Exception {
        // Each test gets a fresh session and a card parsed from the same resource file, so
        // contract counts after a write are always relative to that card's own content.
        session = new ExampleSession();
        card = ExampleSession.card("src/test/resources/example/card.txt");
    }

    @After
    public void tearDown() {
        // Runs after every test, also a failing one, so one test's session does not leak into the
        // next.
        session.close();
    }

    @Test
    public void aPredefinedTopupIsWrittenFromItsMessage() {
        // The top-up, share code 101, must be on the backend before the tap, because the card home
        // looks for it when the card is read.
        session.backend.addPredefinedTopup(SERIAL, 101);
        session.tap(card);
        RKActivity home = session.cardHome();
        // The value helper blocks until the LiveData emits, so this checks the SDK's own view
        // before any message is pressed.
        assertTrue(value(HOMivaRaSdk.getInstance().hasPredefinedTopup()));

        tapMessage(home, home.getString(SdkStringIds.rk_preorder_alert_title));
        holdCardToWrite(home, card);

        List<TransferContract> contracts = new HMivaraCard().getTransferContracts();
        // One contract was added, and it sits at index 2 with the share code given to the backend.
        assertEquals(3, contracts.size());
        assertEquals(101, contracts.get(2).shareCode);
        // nothing waits any more once the SDK told the backend that the card has it
        assertTrue(ExampleSession.waitFor(() -> !value(HOMivaRaSdk.getInstance().hasPredefinedTopup())));
    }

    @Test
    public void withNothingWaitingTheSdksPredefinedTopupIsRefused() {
        session.tap(card);
        session.cardHome();
        // Nothing was added to the backend, so the SDK reports no top-up and topupPredefined
        // answers with its error field set to 2 instead of writing.
        assertFalse(value(HOMivaRaSdk.getInstance().hasPredefinedTopup()));
        assertEquals(2, value(HOMivaRaSdk.getInstance().topupPredefined()).error);
    }

    @Test
    public void aPreOrderIsWrittenFromThePreOrdersMessage() {
        session.backend.addPreOrder(SERIAL, 101);
        session.tap(card);
        RKActivity home = session.cardHome();

        // Pre-orders use a different message title from the predefined top-up, so this picks the
        // pre-orders message.
        tapMessage(home, home.getString(SdkStringIds.horksdk__card_content__pre_orders__title));
        holdCardToWrite(home, card);

        List<TransferContract> contracts = new HMivaraCard().getTransferContracts();
        assertEquals(3, contracts.size());
        assertEquals(101, contracts.get(2).shareCode);
    }

    @Test
    public void ofSeveralPreOrdersTheOneChosenInTheirListIsWritten() {
        // Two pre-orders, 101 and 200, so the list must offer a choice.
        session.backend.addPreOrder(SERIAL, 101);
        session.backend.addPreOrder(SERIAL, 200);
        session.tap(card);
        RKActivity home = session.cardHome();

        tapMessage(home, home.getString(SdkStringIds.horksdk__card_content__pre_orders__title));
        ListView list = home.findViewById(ResourceIds.pre_paid_list);
        // The rows load after the message is pressed, so the test waits until both are in the
        // adapter.
        assertTrue(ExampleSession.waitFor(() -> list.getAdapter().getCount() == 2));
        // Builds row 1 with no recycled view and presses its charge button. The contract count
        // below shows which pre-order was written, since writing 101 would have added a third
        // contract.
        list.getAdapter().getView(1, null, list).findViewById(ResourceIds.action_charge).performClick();
        holdCardToWrite(home, card);

        List<TransferContract> contracts = new HMivaraCard().getTransferContracts();
        assertEquals(2, contracts.size());   // the stored value (200) reloads the card's own, the pass (101) is not written
    }

    /**
     * Idles first so the write screen is up before the tag is dispatched. It then waits until the
     * card has logged at least three writes and idles again so the result reaches the screen. The
     * wait is asserted, so the test fails if the writes never reach three.
     */
    public static void holdCardToWrite(RKActivity home, CalypsoCard card) {
        ExampleSession.idle();
        shadowOf(NfcAdapter.getDefaultAdapter(home)).dispatchTagDiscovered(card.tag());
        assertTrue(ExampleSession.waitFor(() -> card.written.size() >= 3));
        ExampleSession.idle();
    }

    /**
     * Records every emission and waits for a non-null one. The wait's result is not checked, so a
     * LiveData that never emits yields null.
     */
    public static <T> T value(LiveData<T> live) {
        AtomicReference<T> value = new AtomicReference<>();
        live.observeForever(value::set);
        ExampleSession.waitFor(() -> value.get() != null);
        return value.get();
    }

    @SuppressWarnings("unchecked")
    static List<String> messageTitles(RKActivity home) {
        // Creates and binds a fresh holder for every adapter position, so the titles include items
        // that are not on screen.
        List<String> titles = new ArrayList<>();
        RecyclerView messages = home.findViewById(ResourceIds.messagesRecycler);
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = messages.getAdapter();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            RecyclerView.ViewHolder holder = adapter.createViewHolder(messages, adapter.getItemViewType(i));
            adapter.bindViewHolder(holder, i);
            titles.add(((TextView) holder.itemView.findViewById(ResourceIds.title)).getText().toString());
        }
        return titles;
    }

    /** the card home's message with this title: its action button */
    @SuppressWarnings("unchecked")
    public static void tapMessage(RKActivity home, String title) {
        // Messages can appear after the card home opens, so the test waits for the title to show
        // up before looking for its index.
        assertTrue(ExampleSession.waitFor(() -> messageTitles(home).contains(title)));
        RecyclerView messages = home.findViewById(ResourceIds.messagesRecycler);
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = messages.getAdapter();
        // indexOf takes the first match, so with duplicate titles the earliest message is pressed.
        int index = messageTitles(home).indexOf(title);
        RecyclerView.ViewHolder holder = adapter.createViewHolder(messages, adapter.getItemViewType(index));
        adapter.bindViewHolder(holder, index);
        // The click goes to a holder bound for that position outside the RecyclerView's own
        // layout.
        holder.itemView.findViewById(ResourceIds.action).performClick();
        // Lets the screen change that the click starts run before the caller continues.
        ExampleSession.idle();
    }
}
