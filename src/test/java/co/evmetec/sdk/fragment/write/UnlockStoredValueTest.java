/*
 * Drives the two stored-value messages on the card home. The refund message leads to
 * WritePredefinedFragment, and a second tap loads the refund into the stored value. The convert
 * message leads to UnlockStoredValueFragment, which rewrites the stored value under the holder's
 * profile and shows WriteStatusFragment. Both cards start from CancelContractTest.twoContracts,
 * and the refund card also gets its own environment record.
 */
package co.evmetec.sdk.fragment.write;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static standin.CardRecords.environment;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import java.time.LocalDate;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import co.evmetec.sdk.HOFormatter;
import co.evmetec.sdk.ResourceIds;
import co.evmetec.sdk.SdkStringIds;
import co.evmetec.sdk.activity.RKActivity;
import co.evmetec.sdk.fragment.CancelContractTest;
import co.evmetec.sdk.hravkav.HMivaraCard;
import co.evmetec.sdk.hravkav.TransferContract;
import example.ExampleSession;
import standin.CalypsoCard;
import standin.ShadowCardIsoDep;

/** The card home's stored value messages: full-fare stored value converted to the profile; inaccessible stored value refunded. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowCardIsoDep.class)
public class UnlockStoredValueTest {
    private ExampleSession session;

    @After
    public void tearDown() {
        session.close();
    }

    /**
     * Depth-first search on exact text that, unlike the war-compensation helper, also matches
     * views that are not visible.
     */
    private static View withText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = withText(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void theInaccessibleStoredValueIsRefundedToTheCard() throws Exception {
        session = new ExampleSession();
        // The refund amount the backend holds for this serial: 1200.
        session.backend.setStoredValueRefund(String.valueOf(0x1234567L), 1200);
        LocalDate today = LocalDate.now();
        // The two-contract card with its environment file replaced by a record built from today's
        // date.
        CalypsoCard card = CancelContractTest.twoContracts(new CalypsoCard(0x1234567L)).file(CalypsoCard.ENVIRONMENT,
                environment(2, today.minusYears(2), today.plusYears(3), 123456789, 0x20050315L, 19, today.plusDays(200),
                        45, today.plusDays(200)));
        session.tap(card);
        RKActivity home = session.cardHome();
        String refund = home.getString(SdkStringIds.horksdk_refund_credit_value_button);
        assertTrue(ExampleSession.waitFor(() -> withText(home.getWindow().getDecorView(), refund) != null));
        // The message shows the refund priced with HOFormatter: 1200 in ILS.
        assertTrue(ExampleSession.screen(home).contains(
                home.getString(SdkStringIds.horksdk_refund_credit_value, HOFormatter.priceFormat(1200, "ILS"))));
        withText(home.getWindow().getDecorView(), refund).performClick();
        // The refund is written through WritePredefinedFragment, which waits for the next tap.
        assertTrue(ExampleSession.waitFor(() -> home.getSupportFragmentManager()
                .findFragmentById(ResourceIds.main_content_fragment) instanceof WritePredefinedFragment));
        ExampleSession.idle();
        session.tap(card);
        ExampleSession.idle();
        // The refund adds to the existing counter: 2350 + 1200 = 3550.
        assertTrue(new HMivaraCard().getTransferContracts().stream()
                .anyMatch(contract -> contract.ettA == 6 && contract.rawCounter == 2350 + 1200));   // loaded onto the card's stored value
    }

    @Test
    public void convertingTheStoredValueWritesItUnderTheHoldersProfile() throws Exception {
        session = new ExampleSession();
        // The plain two-contract card, with no refund on the backend.
        CalypsoCard card = CancelContractTest.twoContracts(new CalypsoCard(0x1234567L));
        session.tap(card);
        RKActivity home = session.cardHome();
        String convert = home.getString(SdkStringIds.horksdk_stored_value_convert_button);
        assertTrue(ExampleSession.waitFor(() -> withText(home.getWindow().getDecorView(), convert) != null));
        withText(home.getWindow().getDecorView(), convert).performClick();
        assertTrue(ExampleSession.waitFor(() -> home.getSupportFragmentManager()
                .findFragmentById(ResourceIds.main_content_fragment) instanceof UnlockStoredValueFragment));
        Fragment unlock = home.getSupportFragmentManager().findFragmentById(ResourceIds.main_content_fragment);
        String description = ((TextView) unlock.requireView().findViewById(ResourceIds.convert_description)).getText().toString();
        assertTrue(description, description.endsWith(", Profile 19"));   // to the holder's profile, by its name
        session.tap(card);
        // Moves the main looper's clock on by a second so delayed tasks posted after the tap run.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // The result screen is a child of the unlock fragment, so it is looked up in that
        // fragment's child manager.
        assertTrue(ExampleSession.waitFor(() -> unlock.getChildFragmentManager()
                .findFragmentById(ResourceIds.mivara_interaction_content) instanceof WriteStatusFragment));
        assertEquals(home.getString(SdkStringIds.rk_write_card_success_subtitle),
                ((TextView) unlock.requireView().findViewById(ResourceIds.subtitle)).getText().toString());
        // Index 1 is the stored value. Converting changes its profile to 19 and leaves the counter
        // at 2350.
        TransferContract storedValue = new HMivaraCard().getTransferContracts().get(1);
        assertEquals(6, storedValue.ettA);
        assertEquals(19, storedValue.customerProfile);
        assertEquals(2350, storedValue.rawCounter);
    }
}
