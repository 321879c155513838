/*
 * Fills the age-75 profile form the way a host reaches it: initApplyProfileRequestProcess, then
 * navigation to the form. Setup writes the ID photo where the repository reads it, waits for its
 * upload and fills name and birth date. The tests then vary only the ID number and birth date. An
 * accepted form shows an agreement dialog and sends a request to the backend, which leads to a
 * card write. A refused one does neither.
 */
package co.evmetec.sdk.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.nfc.NfcAdapter;
import android.widget.EditText;

import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URI;
import java.time.format.DateTimeFormatter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import co.evmetec.sdk.HOMivaRaSdk;
import co.evmetec.sdk.HOMivaRaSdkInternal;
import co.evmetec.sdk.ResourceIds;
import co.evmetec.sdk.activity.RKActivity;
import co.evmetec.sdk.hravkav.HMivaraCard;
import co.evmetec.sdk.repo.StudentRenewalRepository;
import example.ExampleSession;
import standin.CalypsoCard;
import standin.ShadowCardIsoDep;
import standin.TestCards;

/** The 75+ profile form as the host opens it (HOMivaRaSdk.initApplyProfileRequestProcess, then the form). */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowCardIsoDep.class)
public class StudentRenewalFragment3Test {
    /**
     * The card's serial as decimal text, the key the backend uses for the senior request.
     */
    private static final String SERIAL = String.valueOf(0x1234567L);
    private ExampleSession session;
    private CalypsoCard card;
    private RKActivity home;

    @Before
    public void setUp() throws Exception {
        session = new ExampleSession();
        // A test card built with a date three years after TestCards.TODAY.
        card = TestCards.card(TestCards.TODAY.plusYears(3), false);
        session.tap(card);
        home = session.cardHome();
        // Must run before the form is opened, because the form belongs to this process.
        HOMivaRaSdk.getInstance().initApplyProfileRequestProcess(false);
        StudentRenewalRepository profiles = HOMivaRaSdkInternal.getInstance().getRepository().getCardRepo();
        // the ID photo that the camera took; the form uploads it
        try (FileOutputStream out = new FileOutputStream(new File(profiles.getStudentWriteDir(), "identification.jpg"))) {
            out.write(new byte[]{(byte) 0xFF, (byte) 0xD8, (byte) 0xFF, (byte) 0xD9});
        }
        new RKNavigator(home.getSupportFragmentManager()).navigateToApplyForProfileAge75();
        // The setup waits until the first upload object's retries field reads 3 before touching
        // the form, so the upload is settled first.
        assertTrue(ExampleSession.waitFor(() -> profiles.getUploadObjects().get(0).retries == 3));
        ((EditText) home.findViewById(ResourceIds.first_name)).setText("Moshe");
        ((EditText) home.findViewById(ResourceIds.last_name)).setText("Cohen");
        ((EditText) home.findViewById(ResourceIds.birth_date)).setText("01-02-1940");
    }

    @After
    public void tearDown() {
        session.close();
    }

    /**
     * Sets the ID number and presses send. The idle lets any dialog or validation error appear
     * before the caller checks.
     */
    private void send(String idNumber) {
        ((EditText) home.findViewById(ResourceIds.id_number)).setText(idNumber);
        home.findViewById(ResourceIds.send_for_confirmation).performClick();
        ExampleSession.idle();
    }

    @Test
    public void theFormWithAnIdNumberIsSentAndItsProfileWritten() {
        send("123456782");
        // The agreement dialog only appears when the form accepted its fields.
        AlertDialog agreement = ShadowAlertDialog.getLatestAlertDialog();
        agreement.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(ExampleSession.waitFor(() -> session.backend.seniorRequest(SERIAL) != null));
        JsonObject request = session.backend.seniorRequest(SERIAL);
        assertEquals("123456782", request.get("personal_id").getAsString());
        // The form's day-month-year text is sent as an ISO date: 01-02-1940 becomes 1940-02-01.
        assertEquals("1940-02-01", request.get("date_of_birth").getAsString());
        assertEquals("Moshe", request.get("first_name").getAsString());
        // The path of id_doc_url without its leading slash is the upload key, so this proves the
        // photo reached the backend.
        assertNotNull(session.backend.upload(URI.create(request.get("id_doc_url").getAsString()).getPath().substring(1)));
        // approved at once: the senior profile's token (predefinedTopups) is written to the card held to the phone
        assertTrue(ExampleSession.waitFor(() -> home.getSupportFragmentManager().findFragmentByTag("cardWriteFragment") != null));
        ExampleSession.idle();
        shadowOf(NfcAdapter.getDefaultAdapter(home)).dispatchTagDiscovered(card.tag());
        ExampleSession.idle();
        // Exactly one write.
        assertEquals(1, card.written.size());
        // After the write, the card holds profile 45 with a valid date.
        assertTrue(new HMivaraCard().hasProfileIdWithValidDate(45));
        // back past the form to the card home, which shows the new profile's end, a year from now
        home.getOnBackPressedDispatcher().onBackPressed();
        home.getOnBackPressedDispatcher().onBackPressed();
        // Expected end: TestCards.TODAY plus 365 days in dd/MM/yy, after the "valid thru: " label.
        String end = "valid thru: " + TestCards.TODAY.plusDays(365).format(DateTimeFormatter.ofPattern("dd/MM/yy"));
        assertTrue(ExampleSession.waitFor(() -> ExampleSession.screen(home).contains(end)));
    }

    @Test
    public void theFormRefusesAMissingIdNumberAndAnApplicantUnder75() {
        send("");
        // With an empty ID number no agreement dialog opens; the error is on the ID field's
        // layout.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        TextInputLayout idLayout = home.findViewById(ResourceIds.id_number_layout);
        assertTrue(idLayout.isErrorEnabled());

        ((EditText) home.findViewById(ResourceIds.birth_date)).setText("01-02-1990");
        send("123456782");
        // Still null because no alert dialog was shown at any point in this test.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertNull(session.backend.seniorRequest(SERIAL));
    }
}
