/*
 * Checks code coupons from the card home. A coupon the backend issued for this card is bought
 * through the coupons list and written to the card without payment. A coupon the backend does not
 * know is refused before anything is written. setUp adds the coupon's contract, a single ride with
 * id 300, to the stub backend and loads the example card; the purchase and dialog helpers poll
 * because the checkout and its errors arrive asynchronously.
 */
package co.evmetec.sdk.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.DialogFragment;

import com.google.gson.Gson;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import co.evmetec.sdk.HOMivaRaSdkInternal;
import co.evmetec.sdk.ResourceIds;
import co.evmetec.sdk.SdkStringIds;
import co.evmetec.sdk.activity.RKActivity;
import co.evmetec.sdk.hravkav.HMivaraCard;
import co.evmetec.sdk.hravkav.TransferContract;
import co.evmetec.sdk.network.v1.models.CodeCoupon;
import example.ExampleSession;
import standin.CalypsoCard;
import standin.ShadowCardIsoDep;

/** Coupons: the card home's coupon message, the coupons list, a code coupon's checkout. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowCardIsoDep.class)
public class CouponsTest {
    /**
     * The card serial passed to the backend when the coupon is issued.
     */
    private static final String SERIAL = String.valueOf(0x1234567L);
    private ExampleSession session;
    private CalypsoCard card;

    @Before
    public void setUp() throws Exception {
        session = new ExampleSession();
        // Both tests refer to contract 300, so it is registered before each one.
        session.backend.addContract(300, 1, 1, 590, 0, "Single ride");
        card = ExampleSession.card("src/test/resources/example/card.txt");
    }

    @After
    public void tearDown() {
        session.close();
    }

    @Test
    public void aCodeCouponFromTheCouponsListBuysItsContractWithoutPayment() {
        session.backend.addCodeCoupon(SERIAL, "code-7", "Open University", 300);
        session.tap(card);
        RKActivity home = session.cardHome();

        // Tapping the home's coupon message opens the coupons list.
        PreOrderAndPredefinedWriteTest.tapMessage(home, home.getString(SdkStringIds.rk_card_content_coupon_title2));
        ViewGroup list = home.findViewById(ResourceIds.couponsRecycler);
        // Waits for exactly one row whose tag has been set before clicking it.
        assertTrue(ExampleSession.waitFor(() -> list.getChildCount() == 1 && list.getChildAt(0).getTag() != null));
        list.getChildAt(0).performClick();
        ExampleSession.idle();
        purchase(home);
        // Uses the other test's write helper, which presents the card on the write screen.
        PreOrderAndPredefinedWriteTest.holdCardToWrite(home, card);

        List<TransferContract> contracts = new HMivaraCard().getTransferContracts();
        // The example card's two contracts plus the coupon's contract, third, with share code 300.
        assertEquals(3, contracts.size());
        assertEquals(300, contracts.get(2).shareCode);
    }

    @Test
    public void aCodeCouponTheBackendDoesNotKnowIsRefused() {
        session.tap(card);
        RKActivity home = session.cardHome();
        // A coupon built from JSON, with a token the backend was never given.
        CodeCoupon coupon = new Gson().fromJson(
                "{\"couponToken\": \"made-up\", \"contractId\": \"300\", \"operatorId\": \"0\"}", CodeCoupon.class);
        // Stored as the selected coupon in the repository's settings, so the check screen opened
        // next has a coupon to work on.
        HOMivaRaSdkInternal.getInstance().getRepository().getMivaraSettings().setSelectedCodeCoupon(coupon);
        new RKNavigator(home.getSupportFragmentManager()).navigateToCodeCouponCheck();
        ExampleSession.idle();
        purchase(home);

        Dialog dialog = shownDialog(home);
        assertNotNull(dialog);
        String shown = ExampleSession.texts(dialog.getWindow().getDecorView());
        // The server error dialog is formatted with 2, and nothing was written to the card.
        assertTrue(shown, shown.contains(home.getString(SdkStringIds.server_alert_dialog_error_without_retry_message, 2)));
        assertEquals(0, card.written.size());
    }

    private static void purchase(RKActivity home) {
        View buy = home.findViewById(ResourceIds.purchase_action);
        assertTrue(ExampleSession.waitFor(() -> buy.isEnabled()));
        buy.performClick();
        ExampleSession.idle();
    }

    private static Dialog shownDialog(RKActivity home) {
        // Polls until some DialogFragment has created its dialog; if none appears, this returns
        // null, which the caller's assertNotNull reports.
        ExampleSession.waitFor(() -> home.getSupportFragmentManager().getFragments().stream()
                .anyMatch(f -> f instanceof DialogFragment && ((DialogFragment) f).getDialog() != null));
        return home.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof DialogFragment).map(f -> ((DialogFragment) f).getDialog())
                .filter(d -> d != null).findFirst().orElse(null);
    }
}
