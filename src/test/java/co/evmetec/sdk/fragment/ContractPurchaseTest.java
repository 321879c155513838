/*
 * Runs purchases end to end from the card home's store against a stub backend, a stub SAM and a
 * simulated Calypso card, then checks what reached the card, the backend and the host. Static
 * helpers act as a user does: pick finds list rows by their visible text, buy chooses a group and
 * contract and handles the start-day picker, confirm presses a dialog's positive button, and
 * holdCardToWrite presents the card once the write screen shows. Tests pay either through the
 * host's saved credit card, kept in ExampleHost's static fields, or with local payments on, where
 * the SDK's own checkout charges through the backend. A few tests have no payment method at all.
 */
package co.evmetec.sdk.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.ListView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import java.time.Duration;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNfcAdapter;

import co.evmetec.sdk.AppPaymentMethodsInfoResponse;
import co.evmetec.sdk.HOMivaRaSdk;
import co.evmetec.sdk.HOMivaRaSdkInternal;
import co.evmetec.sdk.ResourceIds;
import co.evmetec.sdk.SdkStringIds;
import co.evmetec.sdk.hravkav.HMivaraCard;
import co.evmetec.sdk.hravkav.TransferContract;
import co.evmetec.sdk.activity.RKActivity;
import co.evmetec.sdk.fragment.write.CardWriteContainerFragment;
import example.ExampleHost;
import example.ExampleSession;
import standin.CalypsoCard;
import standin.ShadowCardIsoDep;

/** Buying from the card home's store with the host's payment (CheckoutContractFragment2): paid, written to the card; unpaid; no payment method. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowCardIsoDep.class)
public class ContractPurchaseTest {
    private ExampleSession session;
    /**
     * The simulated card loaded from the example dump in setUp; the same object is tapped to open
     * the store and later written, so its written records show what the purchase put on it.
     */
    private CalypsoCard card;
    /**
     * Set by openStore and null until then, so helpers that use it must run after the store is
     * opened.
     */
    private RKActivity home;

    @Before
    public void setUp() throws Exception {
        session = new ExampleSession();
        card = ExampleSession.card("src/test/resources/example/card.txt");
    }

    @After
    public void tearDown() {
        // ExampleHost keeps payment methods and charge results in static fields, which outlive
        // this test instance; clearing them keeps one test's saved card or charges from reaching
        // the next.
        ExampleHost.paymentMethods = null;
        ExampleHost.chargeResults.clear();
        session.close();
    }

    /** the host's user has a saved credit card */
    public static void hostHasCreditCard() {
        // A single usable credit-card method and no wallet payment, with the same identifier the
        // local-payment tests give the backend's saved card.
        AppPaymentMethodsInfoResponse.PaymentMethodInfo cc = new AppPaymentMethodsInfoResponse.PaymentMethodInfo();
        cc.publicIdentifier = "4580";
        cc.isCreditCardRaw = true;
        cc.isGooglePayRaw = false;
        cc.isUsable = true;
        ExampleHost.paymentMethods = new AppPaymentMethodsInfoResponse();
        // A successful response holding this one item; tests that never call this method leave
        // paymentMethods null, which withNoPaymentMethodCheckoutAsksForOne relies on.
        ExampleHost.paymentMethods.isSuccess = true;
        ExampleHost.paymentMethods.items = new ArrayList<>();
        ExampleHost.paymentMethods.items.add(cc);
    }

    private Fragment shown() {
        return shown(home);
    }

    private static Fragment shown(RKActivity home) {
        // The screen on top is whichever fragment now fills the main content container, so callers
        // poll this to learn which step the flow has reached.
        return home.getSupportFragmentManager().findFragmentById(ResourceIds.main_content_fragment);
    }

    private void openStore() {
        session.tap(card);
        home = session.cardHome();
        // The store opens over the home by a click; idle runs the fragment transaction so the
        // group list exists by the time pick looks for it.
        home.findViewById(ResourceIds.contracts_store_button).performClick();
        ExampleSession.idle();
    }

    /** taps the row of the activity's list that shows the text, as the user does */
    public static void pick(Activity activity, int listId, String text) {
        ListView list = activity.findViewById(listId);
        // Rows arrive from the backend asynchronously, so pick waits for the text to appear; a
        // missing row fails this assertion rather than clicking row -1.
        assertTrue(ExampleSession.waitFor(() -> row(list, text) >= 0));
        int row = row(list, text);
        // A fresh row view is built from the adapter rather than taken from the ListView's
        // children, so this works whether or not the list has laid its children out.
        View item = list.getAdapter().getView(row, null, list);
        // A row that has its own click listener handles performClick and returns true; otherwise
        // the click goes through the list's item-click path, with the adapter's id for that row.
        if (!item.performClick()) {
            list.performItemClick(item, row, list.getAdapter().getItemId(row));
        }
        ExampleSession.idle();
    }

    public static int row(ListView list, String text) {
        // The adapter is checked on every pass, so a list with no adapter yet yields -1 rather
        // than a null error; when the text repeats, the first matching row wins.
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            if (ExampleSession.texts(list.getAdapter().getView(i, null, list)).contains(text)) {
                return i;
            }
        }
        return -1;
    }

    /** the positive button of the dialog on top (the SDK's HODialogV2 or a platform AlertDialog) */
    private static void confirm() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog != null && dialog.isShowing());
        // HODialogV2 has its own positive button id; when findViewById finds none, the dialog must
        // be a platform AlertDialog or the cast fails.
        View button = dialog.findViewById(ResourceIds.ho_alert_dialog_v2_button_positive);
        (button != null ? button : ((android.app.AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE)).performClick();
        ExampleSession.idle();
    }

    private void holdCardToWrite() {
        holdCardToWrite(session, home, card);
    }

    static void holdCardToWrite(ExampleSession session, RKActivity home, CalypsoCard card) {
        // The write screen appears only after payment succeeds, which involves asynchronous work,
        // so this polls for it before presenting the card.
        assertTrue(ExampleSession.waitFor(() -> shown(home) instanceof CardWriteContainerFragment));
        ExampleSession.idle();
        ShadowNfcAdapter nfc = shadowOf(NfcAdapter.getDefaultAdapter(home));
        Tag tag = card.tag();
        Thread reader = new Thread(() -> nfc.dispatchTagDiscovered(tag));   // NFC calls from its own thread
        synchronized (session.sam) {   // the SAM answers once the writing screen shows (a real write takes that long)
            reader.start();
            // While this thread holds session.sam's monitor, any SAM work in the reader thread
            // that synchronizes on the same object waits, so the writing child fragment can be
            // seen before the exchange completes.
            assertTrue(ExampleSession.waitFor(() -> shown(home).getChildFragmentManager()
                    .findFragmentByTag("cardWriteFragmentWriting") != null));
        }
        // Waits until at least three records have been written to the card and the reader thread
        // has ended.
        ExampleSession.waitFor(() -> card.written.size() >= 3 && !reader.isAlive());
        ExampleSession.idle();
    }

    /** the store's monthly pass, bought with the host's credit card from today */
    private void buyPass() {
        hostHasCreditCard();
        openStore();
        // The group and the contract share a name here; 0 picks today as the pass's first day.
        buy(home, "Monthly student pass", "Monthly student pass", 0);
    }

    /** buys the store group's contract with the host's payment method; a pass starts startInDays from today, else -1 */
    static void buy(RKActivity home, String group, String name, int startInDays) {
        pick(home, ResourceIds.primary_group_list, group);
        pick(home, ResourceIds.contracts_list, name);
        View buy = home.findViewById(ResourceIds.purchase_action);
        // The buy action stays disabled until the checkout has its price and payment method, so
        // the click waits for it.
        assertTrue(ExampleSession.waitFor(buy::isEnabled));
        View date = home.findViewById(ResourceIds.rk_contract_date_info_container);
        boolean dayShown = date.isShown();   // the pass's first free day, which the buyer may change
        // Example: startInDays 3 with the day row shown picks the day now and buys with one click;
        // with the row hidden, the first click leads to a question, then the day, then a second
        // click. A negative value skips both and buys once.
        if (startInDays >= 0 && dayShown) {
            date.performClick();
            pickDay(startInDays);
        }
        buy.performClick();
        ExampleSession.idle();
        if (startInDays >= 0 && !dayShown) {   // else the checkout asks for the pass's first day
            confirm();
            pickDay(startInDays);
            buy.performClick();
            ExampleSession.idle();
        }
    }

    /** the date picker: the day startInDays from today */
    private static void pickDay(int startInDays) {
        ExampleSession.idle();
        // The day is counted from the device's current date; DatePicker months count from zero,
        // hence the minus one below.
        LocalDate start = LocalDate.now().plusDays(startInDays);
        ((DatePickerDialog) ShadowDialog.getLatestDialog())
                .updateDate(start.getYear(), start.getMonthValue() - 1, start.getDayOfMonth());
        confirm();
    }

    @Test
    public void aPaidPassIsWrittenToTheCard() throws Exception {
        // Without this the stub backend refuses the charge, as anUnpaidPassSaysThePaymentFailed
        // shows.
        session.backend.setPaid(true);
        buyPass();
        holdCardToWrite();
        List<TransferContract> contracts = new HMivaraCard().getTransferContracts();
        // The example card already holds two contracts, so the bought pass is the third, at index
        // 2, with contract id 101 as its share code.
        assertEquals(3, contracts.size());
        assertEquals(101, contracts.get(2).shareCode);
        // The stub SAM records which purchase token the write spent.
        assertTrue(session.sam.isTokenUsed("topup-1"));
        // the charging state went to the backend
        assertTrue(ExampleSession.waitFor(() -> !"open".equals(session.backend.purchaseState("topup-1"))));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));   // the writing screen's last animation
        assertEquals(1, ShadowLog.getLogsForTag("ExampleHost").stream()
                .filter(l -> l.msg.equals("orderCompleted 22500")).count());    // the host hears of the order once, with its price
        // the host heard of the charge, and the card read again shows the new pass beside the other two
        assertEquals(1, ExampleHost.chargeResults.get(0).getStatus());
        // readAgain reads the card into a card home again, and contractRows counts the rows of its
        // valid-contracts list.
        assertEquals(3, contractRows(session.readAgain(card)));
    }

    @Test
    public void aWeeklyPassIsWrittenFromTheChosenDayForAWeek() throws Exception {
        // A weekly pass in the same group as the monthly one, as the group argument to buy below
        // shows.
        session.backend.addContract(102, 2, 1, 6000, 19, "Weekly student pass");
        session.backend.setPaid(true);
        hostHasCreditCard();
        openStore();
        buy(home, "Monthly student pass", "Weekly student pass", 3);   // the student passes' group
        holdCardToWrite();
        TransferContract pass = new HMivaraCard().getTransferContracts().get(2);
        LocalDate start = LocalDate.now().plusDays(3);
        // The start is the chosen day's midnight in UTC, in epoch milliseconds. Example: a pass
        // starting three days from today runs from that midnight to one millisecond before the
        // midnight seven days later.
        assertEquals(start.atStartOfDay(ZoneOffset.UTC).toInstant().toEpochMilli(), pass.startDate);
        assertEquals(start.plusDays(7).atStartOfDay(ZoneOffset.UTC).toInstant().toEpochMilli() - 1,
                pass.endDate.longValue());   // to the end of its seventh day
    }

    @Test
    public void aMultiRideTicketIsWrittenWithItsRides() throws Exception {
        session.backend.addContract(103, 1, 1, 5000, 0, "Ten rides");
        // The counter value the new contract should carry on the card: ten rides.
        session.backend.setCounterValue(103, 10);
        session.backend.setPaid(true);
        hostHasCreditCard();
        openStore();
        // -1 because a ride ticket has no start day to pick.
        buy(home, "Ten rides", "Ten rides", -1);
        holdCardToWrite();
        // The third contract's rawCounter holds the rides that were written.
        assertEquals(10, new HMivaraCard().getTransferContracts().get(2).rawCounter);
    }

    private static int contractRows(RKActivity home) {
        // Only children currently attached to the RecyclerView are counted, and rows without a
        // plan title are skipped.
        ViewGroup contracts = home.findViewById(ResourceIds.validContractsRecycler);
        int rows = 0;
        for (int i = 0; i < contracts.getChildCount(); i++) {
            rows += contracts.getChildAt(i).findViewById(ResourceIds.plan_title) != null ? 1 : 0;
        }
        return rows;
    }

    /** the store's stored value group, an amount of the buyer's choice (flexible credit, which the host sells) */
    private void chooseStoredValue(String shekels) {
        // The flexible contract has no fixed price; flexible credit is switched on in the SDK
        // singleton before the store opens.
        session.backend.addContract(201, 6, 5, 0, 0, "Flexible stored value");
        HOMivaRaSdk.getInstance().setSupportFlexCreditValue(true);
        openStore();
        pick(home, ResourceIds.primary_group_list, "Stored value");
        // The row shows the SDK's flexible-credit title rather than the backend's name, so it is
        // matched by that string.
        pick(home, ResourceIds.contracts_list, home.getString(SdkStringIds.rk_flex_credit_title));
        androidx.appcompat.app.AlertDialog amount = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
        ((TextView) amount.findViewById(ResourceIds.flex_pay)).setText(shekels);
        // The amount typed in shekels is handed to the checkout by the dialog's positive button.
        amount.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ExampleSession.idle();
    }

    private void assertBalanceOnTheCardHome(String balance) {
        // The card is read again and the whole screen text is searched, so the balance may appear
        // anywhere on the card home; the text doubles as the failure message.
        String shown = ExampleSession.screen(session.readAgain(card));
        assertTrue(shown, shown.contains(balance));
    }

    @Test
    public void aPaidStoredValueAmountRaisesTheBalance() throws Exception {
        session.backend.setPaid(true);
        hostHasCreditCard();
        chooseStoredValue("50");
        View buy = home.findViewById(ResourceIds.purchase_action);
        assertTrue(ExampleSession.waitFor(buy::isEnabled));
        buy.performClick();
        ExampleSession.idle();
        holdCardToWrite();
        assertBalanceOnTheCardHome("73.50");                  // 23.50 and the 50.00 bought
    }

    /** a finger on the middle of the view, where the user sees it */
    private void touch(View view) {
        // The finger lands on this view only if it is shown and has a size; otherwise the events
        // would reach whatever lies at that point.
        assertTrue(view.isShown() && view.getWidth() > 0 && view.getHeight() > 0);
        int[] at = new int[2];
        view.getLocationInWindow(at);
        // Window coordinates of the view's centre; dispatching from the decor view lets the normal
        // hit test choose the target, so a view covering the button would take the touch instead.
        float x = at[0] + view.getWidth() / 2f, y = at[1] + view.getHeight() / 2f;
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            // DOWN then UP at the same point make a tap.
            home.getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
        }
    }

    /** the SDK's own checkout (local payments on): the saved credit card refused until the charge is paid */
    @Test
    public void withLocalPaymentsTheSdksCheckoutChargesTheSavedCard() throws Exception {
        // Local payments move the purchase from the host's payment to the SDK's
        // CheckoutContractFragment; the backend is not set to paid yet, so the first charge is
        // refused.
        HOMivaRaSdkInternal.getInstance().setLocalPayments(true);
        session.backend.addSavedCreditCard("4580");
        chooseStoredValue("20");
        assertTrue(ExampleSession.waitFor(() -> shown() instanceof CheckoutContractFragment));
        View buy = home.findViewById(ResourceIds.purchase_action);   // the buy bar at the bottom
        // plan_title becomes enabled once a usable payment method is loaded; with no saved card it
        // stays disabled, as the test without one shows.
        assertTrue(ExampleSession.waitFor(() -> home.findViewById(ResourceIds.plan_title).isEnabled()));
        touch(buy);
        String failed = home.getString(SdkStringIds.payment_credit_card_error);   // the backend refused the charge
        // The result of the wait is checked by the assertion below, which prints the dialog's text
        // when the expected message is missing.
        ExampleSession.waitFor(() -> ShadowDialog.getLatestDialog().isShowing()
                && ExampleSession.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains(failed));
        String said = ExampleSession.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        assertTrue(said, said.contains(failed));

        // With the charge now accepted, the same buy bar is touched again and the write follows.
        session.backend.setPaid(true);
        touch(buy);
        holdCardToWrite();
        // Example: the card's 23.50 plus the 20 bought gives 43.50.
        assertBalanceOnTheCardHome("43.50");
    }

    /** Bit, offered beside the saved card, opens the Bit app; none approves the payment here: back from it, no purchase */
    @Test
    public void withLocalPaymentsBitUnapprovedSaysThePaymentWasRefused() throws Exception {
        HOMivaRaSdkInternal.getInstance().setLocalPayments(true);
        session.backend.addSavedCreditCard("4580");
        session.backend.setPaid(true);
        chooseStoredValue("20");
        assertTrue(ExampleSession.waitFor(() -> shown() instanceof CheckoutContractFragment));
        assertTrue(ExampleSession.waitFor(() -> home.findViewById(ResourceIds.plan_title).isEnabled()));
        // Opens the payment methods layer, where the saved card and the other payment option are
        // listed.
        home.findViewById(ResourceIds.change_payment_method).performClick();
        String bit = home.getString(SdkStringIds.mivara_payment_confirmation_pay_with_bit);
        RecyclerView methods = home.findViewById(ResourceIds.payment_methods_layer_recycler);
        assertTrue(ExampleSession.waitFor(() -> ExampleSession.texts(methods).contains(bit)));
        // Only rows currently attached to the RecyclerView are searched, and each one whose text
        // includes the option is clicked.
        for (int i = 0; i < methods.getChildCount(); i++) {
            if (ExampleSession.texts(methods.getChildAt(i)).contains(bit)) {
                methods.getChildAt(i).performClick();
            }
        }
        ExampleSession.idle();
        touch(home.findViewById(ResourceIds.purchase_action));
        // The external payment app is launched after the backend answers, so this polls the
        // started-activity queue without consuming the intent.
        assertTrue(ExampleSession.waitFor(() -> shadowOf(home).peekNextStartedActivity() != null));
        Intent bitApp = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, bitApp.getAction());
        assertEquals("bit", bitApp.getData().getScheme());
        session.backFromAnotherApp();                  // the user comes back from the Bit app
        String refused = home.getString(SdkStringIds.rk_payment_provider_refused_subtitle);
        assertTrue(ExampleSession.waitFor(() -> ShadowDialog.getLatestDialog() != null
                && ExampleSession.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains(refused)));
        // The progress indicator is gone and the token has no purchase state, so nothing was
        // bought.
        assertEquals(View.GONE, home.findViewById(ResourceIds.progress).getVisibility());
        assertNull(session.backend.purchaseState("topup-1"));
    }

    @Test
    public void withLocalPaymentsAndNoPaymentMethodTheSdksCheckoutDoesNotBuy() throws Exception {
        HOMivaRaSdkInternal.getInstance().setLocalPayments(true);
        session.backend.setPaid(true);
        chooseStoredValue("20");
        assertTrue(ExampleSession.waitFor(() -> shown() instanceof CheckoutContractFragment));
        ExampleSession.idle();
        // With no payment method the plan row is disabled, and a touch on the buy bar leaves the
        // checkout in place.
        assertFalse(home.findViewById(ResourceIds.plan_title).isEnabled());
        touch(home.findViewById(ResourceIds.purchase_action));
        ExampleSession.idle();
        assertTrue(shown() instanceof CheckoutContractFragment);
        assertNull(session.backend.purchaseState("topup-1"));
    }

    @Test
    public void aValueCouponLowersThePriceByItsValue() throws Exception {
        // Registers a coupon worth 5000 in the stub backend for this card's serial.
        session.backend.addCoupon(String.valueOf(0x1234567L), 7, 5000, "Student union");
        session.backend.setPaid(true);
        buyPass();
        holdCardToWrite();
        // Example: the pass's 22500 less the coupon's 5000 leaves 17500 charged.
        assertEquals(Integer.valueOf(22500 - 5000), session.backend.purchasePrice("topup-1"));
    }

    @Test
    public void anUnpaidPassSaysThePaymentFailed() throws Exception {
        // The backend is not marked paid here, so the host's charge fails.
        buyPass();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertTrue(ExampleSession.texts(dialog.getWindow().getDecorView())
                .contains(home.getString(SdkStringIds.server_alert_dialog_error_without_retry_message, 31)));   // card refused
        // The flow stays on the host-payment checkout, and no purchase was recorded for the token.
        assertTrue(shown() instanceof CheckoutContractFragment2);
        assertNull(session.backend.purchaseState("topup-1"));
    }

    @Test
    public void withNoPaymentMethodCheckoutAsksForOne() throws Exception {
        openStore();
        pick(home, ResourceIds.primary_group_list, "Monthly student pass");
        pick(home, ResourceIds.contracts_list, "Monthly student pass");
        ExampleSession.idle();
        // ExampleHost holds no payment methods after tearDown, so buying is disabled and the
        // add-card action shows instead.
        assertFalse(home.findViewById(ResourceIds.purchase_action).isEnabled());
        assertEquals(View.VISIBLE, home.findViewById(ResourceIds.add_credit_card).getVisibility());
    }
}
