/*
 * Robolectric tests that run a discount-profile request end to end. ExampleSession taps a card,
 * the card home's discount button starts ProfileActivity, the student profile is chosen and its
 * form is filled in. setUp gives the backend one profile, p19, with two text requirements checked
 * by regex and two document requirements. One test attaches a photographed document and a picked
 * document, then waits for the confirmation. In the other, the backend already knows the student,
 * so the library finishes with result 2 and the card home writes the profile to the card over NFC.
 */
package co.evmetec.profilelibrary.ui.main;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.nfc.NfcAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import android.widget.TextView;

import java.io.ByteArrayInputStream;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import com.squareup.picasso.PicassoProvider;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import app.profile.ProfileSdk;
import app.profile.ViewIds;
import co.evmetec.sdk.ResourceIds;
import co.evmetec.sdk.activity.RKActivity;
import co.evmetec.sdk.hravkav.HMivaraCard;
import example.ExampleSession;
import standin.CalypsoCard;
import standin.CardRecords;
import standin.ShadowCardIsoDep;

/** The discount-profile request: from the card home's button through the profile library to the card. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowCardIsoDep.class)
public class ProfileRequestTest {
    /**
     * Built fresh in each setUp and closed in tearDown; its backend answers all of the profile
     * library's requests.
     */
    private ExampleSession session;
    /**
     * Set only once openProfileLibrary has built the activity, so tearDown can stop it.
     */
    private ActivityController<ProfileActivity> library;

    @Before
    public void setUp() throws Exception {
        session = new ExampleSession();
        Robolectric.setupContentProvider(PicassoProvider.class);   // Android starts it from picasso's manifest
        session.backend.setSam(session.sam);
        // The profile code 19 is what the second test expects to find on the card and on the card
        // home.
        session.backend.addProfile("p19", "19", "Student", "mivara");
        // fillIn fills EditTexts by index, so the text fields must appear in this order: the first
        // value goes to first_name, the second to id_number.
        session.backend.addProfileRequirement("p19", "first_name", "First name", "text", "string", "/^[A-Za-z]+$/");
        session.backend.addProfileRequirement("p19", "id_number", "ID number", "text", "string", "/^\\d{9}$/");
        // The first test opens these two documents by their titles, "Student certificate" and "ID
        // card".
        session.backend.addProfileRequirement("p19", "student_doc", "Student certificate", "document", null, null);
        session.backend.addProfileRequirement("p19", "id_doc", "ID card", "document", null, null);
    }

    @After
    public void tearDown() {
        // Null when a test failed before the library activity was built.
        if (library != null) {
            library.pause().stop().destroy();
        }
        session.close();
    }

    /** a card whose holder has no profile yet, with its stored value */
    private static CalypsoCard card() {
        // One zero-filled record, reused as every unused record of the files below.
        byte[] empty = new byte[CardRecords.RECORD_SIZE];
        LocalDate today = LocalDate.now();
        // The dates are counted from today, so the records keep the same age whatever day the
        // tests run.
        return new CalypsoCard(0x1234567L)
                .file(CalypsoCard.ENVIRONMENT, CardRecords.environment(2, today.minusYears(2), today.plusYears(4),
                        123456789, 0x20050315L, 0, null, 0, null))
                .file(CalypsoCard.CONTRACTS, CardRecords.contract(3, 6, 0, 200, 0, today.minusDays(30), null,
                        today.minusDays(30), 4090), empty, empty, empty, empty, empty, empty, empty)
                .file(CalypsoCard.EVENTS, CardRecords.event(3, 1, 0, 13, System.currentTimeMillis() / 1000 - 86400,
                        new byte[]{1, 15, 15, 15, 15, 15, 15, 15}, 0, 0, 4090, 0, 0, 3000),
                        empty, empty, empty, empty, empty)
                .file(CalypsoCard.SPECIAL_EVENTS, empty, empty, empty, empty)
                .file(CalypsoCard.COUNTERS, CardRecords.counters(3000))
                .file(CalypsoCard.CONTRACT_LIST, empty);
    }

    private ProfileActivity openProfileLibrary(RKActivity home) {
        home.findViewById(ResourceIds.discount_profile_action).performClick();
        // The shadow records the intent instead of launching it, so the test builds the library
        // activity itself from that intent.
        Intent intent = shadowOf(home).getNextStartedActivityForResult().intent;
        assertEquals(ProfileActivity.class.getName(), intent.getComponent().getClassName());
        library = Robolectric.buildActivity(ProfileActivity.class, intent).setup();
        // A clickable submit wrapper is taken as the sign that the eligibility screen has finished
        // loading.
        ExampleSession.waitFor(() -> library.get().findViewById(ViewIds.submit_request_wrapper).isClickable());
        return library.get();
    }

    /** on the eligibility screen: chooses the student profile; the request form opens */
    private static void chooseStudent(ProfileActivity activity) {
        activity.findViewById(ViewIds.submit_request_wrapper).performClick();
        // The profile chooser is a PopupWindow, outside the activity's view tree, so it is looked
        // up through the application's shadow.
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // Lets the popup bind its rows before "Student" is searched for.
        ExampleSession.idle();
        clickText(popup, "Student");
        popup.findViewById(ViewIds.select_profile_continue).performClick();
        ExampleSession.idle();
    }

    /** fills the form's fields in their order and taps continue */
    private static void fillIn(ProfileActivity activity, String... values) {
        ViewGroup form = activity.findViewById(ViewIds.edit_details_recycler);
        List<EditText> fields = new ArrayList<>();
        // Fields are collected depth-first in view order; passing more values than there are
        // fields would throw IndexOutOfBoundsException.
        collect(form, EditText.class, fields);
        for (int i = 0; i < values.length; i++) {
            fields.get(i).setText(values[i]);
        }
        activity.findViewById(ViewIds.continue_wrapper).performClick();
        // The condition is never true; the call only gives the form's request time to complete.
        ExampleSession.waitFor(() -> false);
    }

    /**
     * Depth-first: a matching view is added without searching inside it, and any other ViewGroup
     * is searched child by child.
     */
    private static <T extends View> void collect(View view, Class<T> type, List<T> found) {
        if (type.isInstance(view)) {
            found.add(type.cast(view));
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), type, found);
            }
        }
    }

    private static void clickText(ProfileActivity activity, String text) {
        clickText(activity.getWindow().getDecorView(), text);
    }

    private static void clickText(View root, String text) {
        List<TextView> texts = new ArrayList<>();
        collect(root, TextView.class, texts);
        for (TextView view : texts) {
            // Only the first TextView in tree order whose text matches exactly is used.
            if (text.contentEquals(view.getText())) {
                View target = view;
                // Climbs to the nearest clickable ancestor, because a row's listener can sit on
                // its wrapper rather than on the label; if none is clickable, the topmost view is
                // clicked.
                while (!target.isClickable() && target.getParent() instanceof View) {
                    target = (View) target.getParent();
                }
                target.performClick();
                ExampleSession.idle();
                return;
            }
        }
        // The message lists the screen's texts so that a missing label can be seen.
        throw new AssertionError("no " + text + " in\n" + ExampleSession.texts(root));
    }

    private static void grantPermissions(String... permissions) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(permissions);
    }

    @Test
    public void aStudentRequestWithACapturedAndAPickedDocumentIsSubmittedAndConfirmed() throws Exception {
        // Gives the card home a card whose holder has no profile yet.
        session.tap(card());
        ProfileActivity activity = openProfileLibrary(session.cardHome());
        chooseStudent(activity);
        // a required field left empty: the form shows the error and stays
        fillIn(activity, "Dana", "");
        String form = ExampleSession.screen(activity);
        assertTrue(form, form.contains("Validation empty"));
        // No documents list means the form did not move on to the documents step.
        assertNull(library.get().findViewById(ViewIds.docs_recycler));
        // filled in; the backend does not know the student, so the documents are asked for
        fillIn(activity, "Dana", "123456782");
        // the student certificate: taken with the library's camera screen
        grantPermissions(Manifest.permission.CAMERA);
        // With CAMERA granted, this row opens the library's own camera screen, where capture and
        // then approve store the photo.
        clickText(activity, "Student certificate");
        activity.findViewById(ViewIds.image_capture_button).performClick();
        ExampleSession.idle();
        activity.findViewById(ViewIds.button_approve).performClick();
        ExampleSession.waitFor(() -> false);
        // the ID card: picked from the gallery (the picker path: the test turns the library's camera screen off)
        ProfileSdk.INSTANCE.getRepo$mivara_sdk().setInitialized(false);
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.CAMERA);
        grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        clickText(activity, "ID card");
        // The picker is started for a result; the test answers it below with a content URI whose
        // stream it has registered.
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        Uri picked = Uri.parse("content://gallery/id-card.jpg");
        byte[] jpeg = {(byte) 0xFF, (byte) 0xD8, (byte) 0xFF, (byte) 0xD9};
        // The content resolver serves these bytes when the library opens the picked URI, so the
        // upload can be compared byte for byte.
        shadowOf(activity.getContentResolver()).registerInputStream(picked, new ByteArrayInputStream(jpeg));
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picked));
        ExampleSession.waitFor(() -> false);
        // both documents are uploaded to the links the backend gave, and the request points at them
        Map<String, Object> values = ProfileSdk.INSTANCE.getRepo$mivara_sdk().getProfileData().getFormValues();
        for (String document : new String[]{"student_doc", "id_doc"}) {
            // Each form value ends in the uploaded file's name, which is then looked up under the
            // backend's upload folder.
            String name = values.get(document).toString().replaceAll(".*/", "");
            assertNotNull(document, session.backend.upload("upload/example-clientprofile_images/" + name));
        }
        assertArrayEquals(jpeg, session.backend.upload("upload/example-clientprofile_images/"
                + values.get("id_doc").toString().replaceAll(".*/", "")));
        // submitted after the agreement: the request waits for review
        activity.findViewById(ViewIds.continue_wrapper).performClick();
        ExampleSession.idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ExampleSession.waitFor(() -> ExampleSession.screen(activity).contains("Your request was sent"));
        // waitFor can return without its condition holding, so the assertion checks it again and
        // shows the screen's text on failure.
        assertTrue(ExampleSession.screen(activity), ExampleSession.screen(activity).contains("Your request was sent"));
    }

    @Test
    public void anApprovedStudentRequestWritesTheProfileToTheCard() throws Exception {
        CalypsoCard card = card();
        // The backend now knows this card's serial with this ID number, so the request is approved
        // at once.
        session.backend.addStudent(String.valueOf(0x1234567L), "123456782");
        session.tap(card);
        RKActivity home = session.cardHome();
        ProfileActivity activity = openProfileLibrary(home);
        chooseStudent(activity);
        fillIn(activity, "Dana", "123456782");
        // the backend knows the student: approved at once, the library ends with result 2
        assertEquals(2, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());
        // The library activity and the home are not linked in the test, so the result is handed to
        // the home directly; the home then opens its card write fragment.
        shadowOf(home).receiveResult(activity.getIntent(), 2, null);
        ExampleSession.waitFor(() -> home.getSupportFragmentManager().findFragmentByTag("cardWriteFragment") != null);
        ExampleSession.idle();
        // The card is presented again over NFC so the write fragment can write to it.
        shadowOf(NfcAdapter.getDefaultAdapter(home)).dispatchTagDiscovered(card.tag());
        ExampleSession.waitFor(() -> false);
        // written through the SAM: the card's environment holds the student profile
        assertEquals(1, card.written.size());
        assertTrue(new HMivaraCard().hasProfileIdWithValidDate(19));
        // back on the card home, which offers to convert the stored value to the new profile
        home.getOnBackPressedDispatcher().onBackPressed();
        ExampleSession.waitFor(() -> ExampleSession.screen(home).contains("Convert stored value: Profile 19"));
        assertTrue(ExampleSession.screen(home), ExampleSession.screen(home).contains("Convert stored value: Profile 19"));
    }
}
