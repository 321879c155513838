/*
 * Tests adding, listing and deleting payment cards on PaymentActivity, reached from the card home
 * through HOMivaRaSdk.navigateToPayments. setUp taps the example card, opens the payments screen
 * and waits for its progress view to hide, so each test starts on a loaded list. fillForm opens
 * the add form through the menu when it is not on screen, fills it and picks the expiry in the
 * date dialog; confirm submits it and enterSmsCode types the code one digit per field. The
 * backend's setCardsAccepted decides whether the gateway accepts a card, and ccAuthCode stays null
 * while nothing has been accepted.
 */
package co.evmetec.sdk.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;

import com.google.android.material.textfield.TextInputLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import co.evmetec.sdk.HOMivaRaSdk;
import co.evmetec.sdk.R;
import co.evmetec.sdk.ResourceIds;
import co.evmetec.sdk.fragment.ExpireDatePickerDialog;
import example.ExampleSession;
import standin.ShadowCardIsoDep;

/** Payment methods: the card home opens PaymentActivity; a card is added through the gateway and the SMS code. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowCardIsoDep.class)
public class PaymentActivityTest {
    private ExampleSession session;
    private PaymentActivity payments;

    @Before
    public void setUp() throws Exception {
        session = new ExampleSession();
        session.tap(ExampleSession.card("src/test/resources/example/card.txt"));
        RKActivity home = session.cardHome();
        HOMivaRaSdk.getInstance().navigateToPayments(home);
        // navigateToPayments starts the activity from the card home, so the Intent is taken from
        // the home's shadow and built here.
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(PaymentActivity.class.getName(), next.getComponent().getClassName());
        payments = Robolectric.buildActivity(PaymentActivity.class, next).setup().get();
        // The list loads after setup; waiting for the progress view to hide keeps the first
        // fillForm from running during the load.
        assertTrue(ExampleSession.waitFor(() -> payments.findViewById(ResourceIds.progress).getVisibility() != View.VISIBLE));
    }

    @After
    public void tearDown() {
        session.close();
    }

    @Test
    public void addedCardsAreListedAfterTheSmsCodeAndDeletingOneLeavesTheOther() {
        session.backend.setCardsAccepted(true);
        fillForm("4580000000001111", 2030);
        confirm();
        enterSmsCode(session.backend.ccAuthCode());
        // Each row gives the holder's name, then the masked last four digits, each text followed
        // by a newline once rows has dropped the delete hint.
        assertEquals("Dana Levi\n**** 1111\n", rows());

        fillForm("5326000000002222", 2031);
        confirm();
        enterSmsCode(session.backend.ccAuthCode());
        String both = rows();
        assertTrue(both, both.contains("**** 1111") && both.contains("**** 2222"));

        ListView list = payments.findViewById(ResourceIds.credit_cards_list);
        // The first row holds the card ending 1111, since only the card ending 2222 is left
        // afterwards.
        list.getChildAt(0).findViewById(ResourceIds.delete_action).performClick();
        AlertDialog confirmation = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(ExampleSession.waitFor(confirmation::isShowing));    // its button listener is set once shown
        confirmation.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(ExampleSession.waitFor(() -> list.getCount() == 1));
        // Idling lets the list lay out its rows again, so rows reads the updated children and not
        // the old views.
        ExampleSession.idle();
        assertEquals("Dana Levi\n**** 2222\n", rows());
    }

    @Test
    public void anEmptyCardNumberOrABadExpiryDateSendsNothing() {
        session.backend.setCardsAccepted(true);
        // No expiry is picked; the field is then typed directly with text that is not a date, and
        // confirm must send nothing.
        fillForm("4580000000001111", null);
        text(ResourceIds.credit_card_exp_date, "no/date");
        confirm();
        assertNull(session.backend.ccAuthCode());

        // The form is still shown, so fillForm refills it; the empty number puts the number-only
        // error on its layout.
        fillForm("", 2030);
        TextInputLayout numberLayout = payments.findViewById(ResourceIds.credit_card_number_input_layout);
        assertEquals(payments.getString(R.string.payment_input_error_number_only), numberLayout.getError().toString());
        confirm();
        assertNull(session.backend.ccAuthCode());
    }

    @Test
    public void aRefusedCardOrAWrongSmsCodeSavesNothing() {
        fillForm("4580000000001111", 2030);
        confirm();
        // Cards are refused by default, so the gateway's refusal shows a dialog and no SMS code is
        // issued.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());          // the gateway refused it
        assertNull(session.backend.ccAuthCode());

        session.backend.setCardsAccepted(true);
        // The form keeps its values after the refusal, so confirm submits the same card again.
        confirm();
        String code = session.backend.ccAuthCode();
        // A six-digit code that differs from the one sent.
        enterSmsCode(code.equals("000000") ? "111111" : "000000");
        Dialog refusal = ShadowDialog.getLatestDialog();
        assertTrue(ExampleSession.texts(refusal.getWindow().getDecorView()),
                ExampleSession.texts(refusal.getWindow().getDecorView()).contains(payments.getString(R.string.login_bad_code)));
        refusal.dismiss();
        // Leaving the code step returns to the list, which must still be empty.
        payments.onBackPressed();
        ExampleSession.idle();
        assertEquals("", rows());
    }

    private void fillForm(String number, Integer expiryYear) {
        if (payments.findViewById(ResourceIds.first_name_input) == null) {
            // The add form opens from the add_payment_item menu entry; idling lets it lay out
            // before its fields are looked up.
            shadowOf(payments).clickMenuItem(ResourceIds.add_payment_item);
            ExampleSession.idle();
        }
        text(ResourceIds.first_name_input, "Dana");
        text(ResourceIds.last_name_input, "Levi");
        // Setting 1 first means the final setText always replaces a non-empty value, also when
        // number is the empty string.
        text(ResourceIds.credit_card_number, "1");
        text(ResourceIds.credit_card_number, number);
        if (expiryYear != null) {
            payments.findViewById(ResourceIds.credit_card_exp_date_overlay_button).performClick();
            ExpireDatePickerDialog picker = (ExpireDatePickerDialog) ShadowDialog.getLatestDialog();
            // DatePicker months are zero-based, so 5 is June; the day is the first.
            picker.getDatePicker().updateDate(expiryYear, 5, 1);
            picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            // Waits for the dialog to close so the picked date has reached the form.
            assertTrue(ExampleSession.waitFor(() -> !picker.isShowing()));
        }
        text(ResourceIds.cvv_number, "123");
        text(ResourceIds.email, "dana@example.com");
        // The remaining fields get fixed values, so only the number and the expiry differ between
        // tests.
        text(ResourceIds.idNumber, "123456782");
    }

    private void text(int id, String value) {
        ((EditText) payments.findViewById(id)).setText(value);
    }

    private void confirm() {
        payments.findViewById(ResourceIds.confirmationButton).performClick();
        ExampleSession.idle();
    }

    private void enterSmsCode(String code) {
        ViewGroup digits = payments.findViewById(R.id.two_factor_auth_digitCodeWidget);
        assertNotNull(digits);
        // One character goes into each child EditText in order, so the code may not be longer than
        // the widget's child count.
        for (int i = 0; i < code.length(); i++) {
            ((EditText) digits.getChildAt(i)).setText(code.substring(i, i + 1));
        }
        ExampleSession.idle();
    }

    /** the saved cards' rows: holder and last digits */
    private String rows() {
        ListView list = payments.findViewById(ResourceIds.credit_cards_list);
        assertNotNull(list);
        StringBuilder shown = new StringBuilder();
        // getChildCount counts only rows laid out on screen, not every adapter item.
        for (int i = 0; i < list.getChildCount(); i++) {
            // Removes the delete hint line from each row's text so only the holder and digits
            // remain.
            shown.append(ExampleSession.texts(list.getChildAt(i)).replace(payments.getString(R.string.payment_hint_delete_card) + "\n", ""));
        }
        return shown.toString();
    }
}
