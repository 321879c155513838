/*
 * Covers the war-compensation paths from the card home. A days offer writes a contract starting on
 * the picked date. An amount offer leads into the store's compensation group, and the contract
 * bought there is written. A card with no offer gets no section, and the SDK's check answers
 * false. Each offer is put on the backend before the tap, because the card home reads it when the
 * card is read. The click and find helpers locate buttons by their visible text.
 */
package co.evmetec.sdk.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.ZoneOffset;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import co.evmetec.sdk.AppPaymentMethodsInfoResponse;
import co.evmetec.sdk.HOMivaRaSdk;
import co.evmetec.sdk.ResourceIds;
import co.evmetec.sdk.SdkStringIds;
import co.evmetec.sdk.activity.RKActivity;
import co.evmetec.sdk.hravkav.HMivaraCard;
import co.evmetec.sdk.hravkav.TransferContract;
import example.ExampleHost;
import example.ExampleSession;
import standin.CalypsoCard;
import standin.ShadowCardIsoDep;

/** War compensation: the card home's message for an eligible card, its compensation written on the card. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowCardIsoDep.class)
public class WarCompensationFragmentTest {
    /**
     * Package-private so RKOpenAccountFragmentTest can key its backend entries with the same
     * serial.
     */
    static final String SERIAL = String.valueOf(0x1234567L);
    private ExampleSession session;
    private CalypsoCard card;

    @Before
    public void setUp() throws Exception {
        session = new ExampleSession();
        card = ExampleSession.card("src/test/resources/example/card.txt");
    }

    @After
    public void tearDown() {
        // paymentMethods is static on ExampleHost, so the discount test's value is cleared here
        // instead of leaking into later tests.
        ExampleHost.paymentMethods = null;
        session.close();
    }

    @Test
    public void anEligibleCardGetsItsCompensationDaysWrittenOnTheCard() {
        // A days offer: the original contract's id is given as text, "101", and the compensation
        // is 10 days.
        JsonObject offer = new JsonObject();
        offer.addProperty("original_contract_title", "Monthly student pass");
        offer.addProperty("original_contract_id", "101");
        offer.addProperty("compensation_days", 10);
        session.backend.setCompensation(SERIAL, offer);
        session.tap(card);
        RKActivity home = session.cardHome();

        // The compensation section shows only because the offer was set before the tap.
        assertTrue(ExampleSession.screen(home).contains(home.getString(SdkStringIds.main_screen_compensation_section)));
        click(home.getWindow().getDecorView(), home.getString(SdkStringIds.details_btnCouopon));
        WarCompensationFragment compensation = (WarCompensationFragment)
                home.getSupportFragmentManager().findFragmentByTag("warCompensation");
        assertNotNull(compensation);
        String shown = ExampleSession.texts(compensation.requireView());
        // The offer's days are shown through the formatted string, with "10" filled in.
        assertTrue(shown, shown.contains(home.getString(SdkStringIds.compensation_section_monthly_contract_topup, "10")));

        // Four days from today, at midnight UTC, in epoch milliseconds.
        LocalDate start = LocalDate.now().plusDays(4);
        long startMillis = start.atStartOfDay(ZoneOffset.UTC).toInstant().toEpochMilli();
        // Called directly with the picked millis instead of driving the date picker.
        compensation.onDateSelected(startMillis);   // the date picker's choice
        ExampleSession.idle();
        // Picking the date goes straight to the write screen.
        assertNotNull(home.getSupportFragmentManager().findFragmentByTag("cardWriteFragment"));
        session.tap(card);
        // The wait is not asserted; the contract asserts below fail if the writes did not happen.
        ExampleSession.waitFor(() -> card.written.size() >= 3);

        List<TransferContract> contracts = new HMivaraCard().getTransferContracts();
        assertEquals(3, contracts.size());
        // The third contract carries the original contract id from the offer, now as the number
        // 101.
        assertEquals(101, contracts.get(2).shareCode);
        assertEquals(startMillis, contracts.get(2).startDate);   // the compensation days from the day picked
        // The end is the last millisecond before day start + 10 at UTC midnight. For a start day D
        // that is D+9 at 23:59:59.999, so the contract covers ten whole days.
        assertEquals(start.plusDays(10).atStartOfDay(ZoneOffset.UTC).toInstant().toEpochMilli() - 1,
                contracts.get(2).endDate.longValue());
    }

    @Test
    public void anEligibleCardGetsTheContractBoughtAtItsCompensationDiscountWrittenOnTheCard() {
        // An amount offer instead of days: the card home sends the holder to the store rather than
        // to a date picker.
        JsonObject offer = new JsonObject();
        offer.addProperty("original_contract_title", "Monthly student pass");
        offer.addProperty("compensation_amount", 100.0);
        session.backend.setCompensation(SERIAL, offer);
        session.backend.addContract(102, 2, 0, 22500, 0, "Monthly pass");
        // Contract 102 is placed in group 3, "War compensation", the only group the store is
        // expected to list below.
        session.backend.setGroup(102, 3, "War compensation");       // the store's compensation group
        // A non-null payment-methods answer lets the host pay what the discount leaves.
        ExampleHost.paymentMethods = new AppPaymentMethodsInfoResponse();   // the host pays the rest
        session.tap(card);
        RKActivity home = session.cardHome();
        click(home.getWindow().getDecorView(), home.getString(SdkStringIds.details_btnCouopon));
        home.findViewById(ResourceIds.discount_card_view).performClick();
        ExampleSession.idle();

        ExpandableListView store = home.findViewById(ResourceIds.contracts_list);
        // Only the compensation group is listed.
        assertTrue(ExampleSession.waitFor(() -> store.getExpandableListAdapter().getGroupCount() == 1));
        // The group header is built outside the list's own layout and clicked to open it.
        store.getExpandableListAdapter().getGroupView(0, false, null, store).performClick();
        ExampleSession.idle();
        View buy = home.findViewById(ResourceIds.purchase_action);
        // The test waits until the purchase button is enabled before pressing it.
        assertTrue(ExampleSession.waitFor(buy::isEnabled));
        buy.performClick();
        assertTrue(ExampleSession.waitFor(() -> home.getSupportFragmentManager().findFragmentByTag("cardWriteFragment") != null));
        session.tap(card);
        ExampleSession.waitFor(() -> card.written.size() >= 3);

        List<TransferContract> contracts = new HMivaraCard().getTransferContracts();
        assertEquals(3, contracts.size());
        // The written contract is the one bought, 102, not the offer's original.
        assertEquals(102, contracts.get(2).shareCode);
    }

    @Test
    public void aCardTheBackendFindsNotEligibleIsToldSo() {
        session.tap(card);
        RKActivity home = session.cardHome();
        // No offer was set, so the section is absent.
        assertFalse(ExampleSession.screen(home).contains(home.getString(SdkStringIds.main_screen_compensation_section)));
        List<Boolean> answers = new ArrayList<>();
        HOMivaRaSdk.getInstance().checkForWarCompensationLD().observeForever(answers::add);
        ExampleSession.waitFor(() -> !answers.isEmpty());
        // Exactly one answer, false.
        assertEquals(List.of(false), answers);
    }

    /** clicks the visible view that shows the text */
    static void click(View view, String text) {
        View found = find(view, text);
        // The text is the assert's message, so a failure names the missing label.
        assertNotNull(text, found);
        found.performClick();
        ExampleSession.idle();
    }

    /**
     * Searches depth first and returns the first match. A view that is not VISIBLE is skipped
     * together with everything under it, so hidden duplicates of a label are never clicked.
     * contentEquals compares the text as a CharSequence, so styled text still matches.
     */
    private static View find(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
