/*
 * Tests the SMS sign-in screen, the phone update calls, the host's external sign-in and the
 * sign-out after the backend ends a session. The example backend records the code it sends for
 * each phone, so tests read it with smsCode and derive a code that cannot match it. Sign-in is
 * checked through the token in HOMivaRaSdkInternal's credentials, which the tests expect to be
 * user- followed by the phone digits or, for the host's user, by 1001. LiveData results are read
 * with value, which observes and waits for a non-null value.
 */
package co.evmetec.sdk.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.DialogFragment;
import androidx.lifecycle.LiveData;

import java.util.concurrent.atomic.AtomicReference;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import co.evmetec.sdk.HOMivaRaSdk;
import co.evmetec.sdk.HOMivaRaSdkInternal;
import co.evmetec.sdk.R;
import co.evmetec.sdk.ResourceIds;
import co.evmetec.sdk.fragment.RKNavigator;
import co.evmetec.sdk.repo.SmsLoginSendCodeResponse;
import example.ExampleSession;
import standin.ShadowCardIsoDep;
import standin.TestCards;

/** SMS sign-in: the backend sends a code to the phone; only that code signs the user in. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowCardIsoDep.class)
public class LoginActivityTest {
    /**
     * The number as the backend keys it; the screen is given it with dashes, and smsCode must
     * still find a code under this form.
     */
    private static final String PHONE = "0501234567";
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
    public void theCodeSentBySmsSignsInAndAWrongCodeOrNoPhoneIsRefused() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        View codeView = login.findViewById(R.id.login_code);
        View error = login.findViewById(ResourceIds.error_text);
        // With the phone field empty, clicking send shows the error and keeps the code field
        // hidden.
        login.findViewById(ResourceIds.send_for_confirmation).performClick();   // no phone number: no code is sent
        assertTrue(ExampleSession.waitFor(() -> error.getVisibility() == View.VISIBLE));
        assertFalse(codeView.getVisibility() == View.VISIBLE);

        ((EditText) login.findViewById(ResourceIds.phone_number)).setText("050-123-4567");
        login.findViewById(ResourceIds.send_for_confirmation).performClick();
        assertTrue(ExampleSession.waitFor(() -> codeView.getVisibility() == View.VISIBLE));
        // The code the example backend recorded for this phone.
        String sent = session.backend.smsCode(PHONE);
        assertNotNull(sent);

        // Picks a code unequal to the sent one: a sent 0000 gives 1111, any other sent code gives
        // 0000.
        String wrong = sent.equals("0000") ? "1111" : "0000";
        ((EditText) codeView).setText(wrong);
        login.findViewById(R.id.login_send_code).performClick();
        assertTrue(ExampleSession.waitFor(() -> error.getVisibility() == View.VISIBLE));
        assertFalse(login.isFinishing());
        // A refused code keeps the activity open and does not set the token for this phone's user.
        assertFalse(("user-" + PHONE).equals(HOMivaRaSdkInternal.getInstance().getCredentials().token));

        ((EditText) codeView).setText(sent);
        login.findViewById(R.id.login_send_code).performClick();
        // Only the sent code finishes the activity, with RESULT_OK as its result.
        assertTrue(ExampleSession.waitFor(login::isFinishing));
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        assertEquals("user-" + PHONE, HOMivaRaSdkInternal.getInstance().getCredentials().token);
        assertEquals(Boolean.TRUE, value(HOMivaRaSdk.getInstance().smsHasCredentials()));
    }

    @Test
    public void aPhoneUpdateIsConfirmedOnlyByTheCodeSentToTheNewPhone() {
        HOMivaRaSdk sdk = HOMivaRaSdk.getInstance();
        // Country code and local number are passed separately; the update sends a code to the new
        // phone, which is read back next.
        assertTrue(value(sdk.updateUserPhone("972", PHONE)).isSuccessful);
        String sent = session.backend.smsCode(PHONE);
        String wrong = sent.equals("0000") ? "1111" : "0000";
        SmsLoginSendCodeResponse refused = value(sdk.confirmUserPhoneUpdate("972", PHONE, wrong));
        assertFalse(refused.isSuccessful);
        // A wrong code yields a failed response carrying the verification error code, not only a
        // false flag.
        assertEquals(SmsLoginSendCodeResponse.ERROR_CODE_VERIFICATION_ERROR, refused.errorCode);
        assertTrue(value(sdk.confirmUserPhoneUpdate("972", PHONE, sent)).isSuccessful);
    }

    @Test
    public void theHostsExternalLoginWithSettingsSignsIn() {
        AtomicReference<Boolean> result = new AtomicReference<>();
        // The callback receives the sign-in result, possibly on another thread, hence the
        // AtomicReference and the poll.
        HOMivaRaSdk.getInstance().loginExternalWithSettings(session.host.get(), result::set);
        assertTrue(ExampleSession.waitFor(() -> result.get() != null));
        assertEquals(Boolean.TRUE, result.get());
        assertEquals("user-1001", HOMivaRaSdkInternal.getInstance().getCredentials().token);
    }

    @Test
    public void anEndedSessionAsksToSignInAgainAndConfirmingSignsOut() {
        session.tap(TestCards.card(TestCards.TODAY.plusYears(3), false));
        RKActivity home = session.cardHome();
        // After this the backend answers requests with this token with 401, as the next line's
        // comment notes.
        session.backend.expireSession("user-1001");
        new RKNavigator(home.getSupportFragmentManager()).navigateToContractAreasMap(101);   // answered 401
        // The SDK shows its sign-in prompt as a fragment tagged login on the card home's fragment
        // manager.
        assertTrue(ExampleSession.waitFor(() -> home.getSupportFragmentManager().findFragmentByTag("login") != null));
        DialogFragment dialog = (DialogFragment) home.getSupportFragmentManager().findFragmentByTag("login");
        dialog.getDialog().findViewById(ResourceIds.ho_alert_dialog_v2_button_positive).performClick();
        assertTrue(ExampleSession.waitFor(home::isFinishing));
        // Confirming the prompt finishes the card home and clears the stored credentials.
        assertTrue(ExampleSession.waitFor(() -> HOMivaRaSdkInternal.getInstance().getCredentials() == null));
    }

    /**
     * observeForever keeps the LiveData active without a lifecycle owner; null counts as not yet
     * delivered, so a LiveData whose value stays null returns null only after waitFor gives up.
     */
    private static <T> T value(LiveData<T> data) {
        AtomicReference<T> seen = new AtomicReference<>();
        data.observeForever(seen::set);
        ExampleSession.waitFor(() -> seen.get() != null);
        return seen.get();
    }
}
