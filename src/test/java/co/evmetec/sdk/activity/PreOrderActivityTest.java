/*
 * Tests the pre-order flow started by the SDK's pre-order Intent: the user adds a card number,
 * picks a profile, a contract and a service point and pays through the host, and the contract is
 * written when the card is later tapped. setUp builds PreOrderActivity from that Intent and clicks
 * add, so each test begins on the add-card form; shown returns the fragment in the main content
 * container, which the tests poll to follow the steps. preOrderMonthlyPass walks the whole flow
 * with helpers from ContractPurchaseTest, and the backend's setPaid decides whether the charge
 * succeeds. tearDown clears the static fields ExampleHost sets, which would otherwise carry over
 * into the next test.
 */
package co.evmetec.sdk.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import co.evmetec.sdk.HOMivaRaSdk;
import co.evmetec.sdk.ResourceIds;
import co.evmetec.sdk.SdkStringIds;
import co.evmetec.sdk.fragment.AddMivaRaFragment;
import co.evmetec.sdk.fragment.ContractPurchaseTest;
import co.evmetec.sdk.fragment.PrePaidChooseProfileFragment;
import co.evmetec.sdk.fragment.PreOrderAndPredefinedWriteTest;
import co.evmetec.sdk.fragment.PrePaidFinishFragment;
import co.evmetec.sdk.fragment.PrePaidStationsFragment;
import co.evmetec.sdk.fragment.RKPrePaidCheckoutFragment;
import co.evmetec.sdk.hravkav.HMivaraCard;
import co.evmetec.sdk.hravkav.TransferContract;
import example.ExampleHost;
import example.ExampleSession;
import standin.CalypsoCard;
import standin.ShadowCardIsoDep;

/** Pre-ordering for a card not at hand (HOMivaRaSdk.createRKPreOrderIntent): adding the user's card, its profile, contract and service point, the card written later. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowCardIsoDep.class)
public class PreOrderActivityTest {
    private ExampleSession session;
    private PreOrderActivity preOrder;

    @Before
    public void setUp() throws Exception {
        session = new ExampleSession();
        preOrder = Robolectric.buildActivity(PreOrderActivity.class,
                HOMivaRaSdk.getInstance().createRKPreOrderIntent(session.host.get())).setup().get();
        ExampleSession.idle();
        preOrder.findViewById(ResourceIds.add_action).performClick();
        ExampleSession.idle();
    }

    @After
    public void tearDown() {
        ExampleHost.paymentMethods = null;
        ExampleHost.lastPayment = null;
        session.close();
    }

    private Fragment shown() {
        // Each step of the flow replaces the fragment in this container, so its type tells which
        // step is on screen.
        return preOrder.getSupportFragmentManager().findFragmentById(ResourceIds.main_content_fragment);
    }

    private void add(String number) {
        ((EditText) preOrder.findViewById(ResourceIds.mivaraNumberEdit)).setText(number);
        preOrder.findViewById(ResourceIds.addMivaraAction).performClick();
        ExampleSession.idle();
    }

    @Test
    public void anAddedCardGoesOnToTheChoiceOfProfileForIt() {
        // Eight digits, so the number passes the length check that the next test fails.
        add("19088743");
        assertTrue(ExampleSession.waitFor(() -> shown() instanceof PrePaidChooseProfileFragment));
        String shownText = ExampleSession.screen(preOrder);
        assertTrue(shownText, shownText.contains("19088743"));
    }

    @Test
    public void theFormRefusesANumberOfFewerThan8Digits() {
        // Seven digits: the form stays on AddMivaRaFragment and shows the eight-digit error text.
        add("1234567");
        assertTrue(shown() instanceof AddMivaRaFragment);
        TextView error = preOrder.findViewById(ResourceIds.mivaraNumberEditError);
        assertEquals(View.VISIBLE, error.getVisibility());
        assertEquals(preOrder.getString(SdkStringIds.rk_add_card_fail_error_8_digits), error.getText().toString());
    }

    @Test
    public void thePreOrderIsWrittenToTheCardFromThePreOrdersMessage() throws Exception {
        // Without setPaid the backend refuses the charge, as the unpaid test shows.
        session.backend.setPaid(true);
        preOrderMonthlyPass();
        assertTrue(ExampleSession.waitFor(() -> shown() instanceof PrePaidFinishFragment));
        assertEquals("19088743", ExampleHost.lastPayment.mivaRaNumber);   // the host paid for the chosen profile and contract
        assertEquals(19, ExampleHost.lastPayment.cardProfileId);
        assertEquals(Integer.valueOf(101), ExampleHost.lastPayment.contractId);
        assertTrue(ExampleHost.lastPayment.isPreOrder);
        // The service point stored for this card's pre-order must be the one picked after
        // filtering, id 7, not the other point, id 9.
        assertEquals("7", session.backend.preOrderKiosk("19088743"));   // at the service point picked from the list
        CalypsoCard card = ExampleSession.card("src/test/resources/example/card.txt");
        session.tap(card);
        RKActivity home = session.cardHome();
        // The pre-order shows as a message on the card home, found by its title; tapping it and
        // holding the card writes the contract.
        PreOrderAndPredefinedWriteTest.tapMessage(home, home.getString(SdkStringIds.horksdk__card_content__pre_orders__title));
        PreOrderAndPredefinedWriteTest.holdCardToWrite(home, card);
        // Read back from the card after writing: three transfer contracts, the last with share
        // code 101, the contract id paid for.
        List<TransferContract> contracts = new HMivaraCard().getTransferContracts();
        assertEquals(3, contracts.size());
        assertEquals(101, contracts.get(2).shareCode);
    }

    @Test
    public void anUnpaidPreOrderSaysThePaymentFailed() {
        preOrderMonthlyPass();
        assertTrue(ExampleSession.waitFor(() -> preOrder.getSupportFragmentManager()
                .findFragmentByTag("DialogPurchaseMivaRaError") instanceof DialogFragment));
        String said = ExampleSession.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        // The expected text is the error string formatted with 31.
        assertTrue(said, said.contains(preOrder.getString(SdkStringIds.server_alert_dialog_error_without_retry_message, 31)));
        assertTrue(shown() instanceof RKPrePaidCheckoutFragment);
        assertNull(ExampleHost.lastPayment);     // the host was not asked to pay for a refused charge
    }

    /** the added card, the student profile, the monthly pass at the service point picked from the list, paid with the host's saved card */
    private void preOrderMonthlyPass() {
        // Two points are added so the list starts with two entries and the search can cut it down
        // to one.
        session.backend.addServicePoint("9", "Harbour kiosk", "5 Sea Rd");
        session.backend.addServicePoint("7", "Central station kiosk", "1 Main St");
        // Gives the host a saved credit card, which the checkout pays with.
        ContractPurchaseTest.hostHasCreditCard();

        add("19088743");
        // pick selects the row of the given list that shows the given text.
        ContractPurchaseTest.pick(preOrder, ResourceIds.customerList, "Profile 19");
        ContractPurchaseTest.pick(preOrder, ResourceIds.contract_types_list, "Monthly student pass");
        RecyclerView contracts = preOrder.findViewById(ResourceIds.contracts_list);
        assertTrue(ExampleSession.waitFor(() -> contracts.getAdapter().getItemCount() > 0));
        // The first row opens a group; once it is open, row 1 is the contract whose charge action
        // is clicked next.
        row(contracts, 0).itemView.performClick();          // the group opens
        ExampleSession.idle();
        row(contracts, 1).itemView.findViewById(ResourceIds.action_charge).performClick();
        assertTrue(ExampleSession.waitFor(() -> shown() instanceof PrePaidStationsFragment));   // where the card is to be charged
        ListView points = preOrder.findViewById(ResourceIds.pre_paid_station_list);
        assertTrue(ExampleSession.waitFor(() -> points.getAdapter().getCount() == 2));
        ((EditText) preOrder.findViewById(ResourceIds.map_station_search)).setText("central");
        assertTrue(ExampleSession.waitFor(() -> points.getAdapter().getCount() == 1));   // just the matching point, laid out with its match bold
        ContractPurchaseTest.pick(preOrder, ResourceIds.pre_paid_station_list, "Central station kiosk - 1 Main St");
        assertTrue(ExampleSession.waitFor(() -> shown() instanceof RKPrePaidCheckoutFragment));

        View buy = preOrder.findViewById(ResourceIds.purchase_action);
        // The buy button becomes enabled only once the checkout is ready, so the click waits for
        // it.
        assertTrue(ExampleSession.waitFor(buy::isEnabled));
        buy.performClick();
        ExampleSession.idle();
    }

    @SuppressWarnings("unchecked")
    private static RecyclerView.ViewHolder row(RecyclerView list, int position) {
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = list.getAdapter();
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return holder;
    }
}
