package co.evmetec.sdk.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URI;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.ZoneOffset;
import java.util.Date;
import java.util.Locale;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import co.evmetec.sdk.HOMivaRaSdk;
import co.evmetec.sdk.HOMivaRaSdkInternal;
import co.evmetec.sdk.ResourceIds;
import co.evmetec.sdk.activity.RKActivity;
import co.evmetec.sdk.hravkav.HMivaraCard;
import co.evmetec.sdk.network.v1.StudentDataV1;
import co.evmetec.sdk.repo.MivaraStudentRepository;
import example.ExampleHost;
import example.ExampleSession;
import standin.CalypsoCard;
import standin.ShadowCardIsoDep;
import standin.TestCards;

/**
 * Student renewal as the host starts it (HOMivaRaSdk.initStudentProfileRequestProcess, then the ID check screen):
 * a student whom the backend renews at once gets the new profile date written; another fills the full form and buys
 * the store's student contract, which is written with the student profile.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowCardIsoDep.class)
public class StudentRenewalFragmentTest {
    /**
     * The backend keys the student and renewals by this decimal serial of the tapped card.
     */
    private static final String SERIAL = String.valueOf(0x1234567L);
    private static final String ID = "123456782";
    private ExampleSession session;
    private CalypsoCard card;
    private RKActivity home;

    @Before
    public void setUp() throws Exception {
        session = new ExampleSession();
        card = TestCards.card(TestCards.TODAY.plusYears(3), false);   // student profile 19 for 200 days
        session.tap(card);
        home = session.cardHome();
        // The renewal is for the card's first profile ID, the student profile that setUp's card
        // carries.
        HOMivaRaSdk.getInstance().initStudentProfileRequestProcess(new HMivaraCard().getProfileIds().get(0));
    }

    @After
    public void tearDown() {
        // ExampleHost keeps payment methods and charge results in static fields. Resetting them
        // keeps the purchase test's credit card out of later tests.
        ExampleHost.paymentMethods = null;
        ExampleHost.chargeResults.clear();
        session.close();
    }

    /** the ID check screen: the ID number sent and the agreement confirmed */
    private void sendIdNumber() {
        // This helper opens the ID check screen itself, whatever screen is showing.
        new RKNavigator(home.getSupportFragmentManager()).navigateToStudentRenewalWithIdCheck();
        ExampleSession.idle();
        ((EditText) home.findViewById(ResourceIds.id_number)).setText(ID);
        home.findViewById(ResourceIds.send_for_confirmation).performClick();
        ExampleSession.idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ExampleSession.idle();
    }

    @Test
    public void aStudentRenewedAtOnceGetsTheNewProfileDateOnTheCard() {
        LocalDate newEnd = TestCards.TODAY.plusYears(1);
        // The backend knows this student by serial and ID number, so the ID check renews the
        // profile at once.
        session.backend.addStudent(SERIAL, ID);
        // The SAM supplies the renewed end, newEnd, that the write puts on the card.
        session.sam.addRenewal(13, newEnd);
        sendIdNumber();
        assertTrue(ExampleSession.waitFor(() -> home.getSupportFragmentManager().findFragmentByTag("cardWriteFragment") != null));
        ExampleSession.idle();
        // Tapping on the write screen writes the new date, and reading the card again shows it.
        session.tap(card);

        RKActivity again = session.readAgain(card);
        String validThru = new SimpleDateFormat("dd/MM/yy", Locale.ENGLISH)
                .format(Date.from(newEnd.atStartOfDay(ZoneOffset.UTC).toInstant()));
        assertTrue(ExampleSession.screen(again), ExampleSession.screen(again).contains(validThru));
    }

    @Test
    public void aStudentNotRenewedAtOnceSendsTheFormAndBuysTheStudentContract() throws Exception {
        session.backend.addUniversity(7, "Technion", "Haifa");
        session.backend.addUniversity(8, "Open University", "Raanana");
        session.backend.setAcademicSchoolYear("2027");
        // The photos go into the student repository's write directory, where the form picks them
        // up.
        MivaraStudentRepository students = HOMivaRaSdkInternal.getInstance().getRepository().getCardReader();
        // the ID, academic confirmation and student card photos that the camera took
        for (String photo : new String[]{"identification.jpg", "academic_confirmation.jpg", "student_card.jpg"}) {
            try (FileOutputStream out = new FileOutputStream(new File(students.getStudentWriteDir(), photo))) {
                out.write(new byte[]{(byte) 0xFF, (byte) 0xD8, (byte) 0xFF, (byte) 0xD9});
            }
        }
        // No addStudent is made here, so the backend does not renew at once.
        sendIdNumber();   // the backend does not renew it at once: the full form, with the ID number
        assertTrue(ExampleSession.waitFor(() -> home.findViewById(ResourceIds.academy) != null));
        // The full form comes prefilled with the ID number from the check.
        assertEquals(ID, ((EditText) home.findViewById(ResourceIds.id_number)).getText().toString());

        home.findViewById(ResourceIds.academy).performClick();
        // The main looper runs the click, while the academy list arrives on another thread.
        shadowOf(Looper.getMainLooper()).idle();
        // Retrofit answers enqueued calls on its own thread off a phone (there on the main thread): the list gets its
        // academies before the main looper lays it out again
        ListView academies = home.findViewById(ResourceIds.academies_list);
        // This polls up to 100 times at 50 ms, about 5 s in all, for the list's adapter.
        for (int i = 0; i < 100 && academies.getAdapter() == null; i++) {
            Thread.sleep(50);
        }
        ((EditText) home.findViewById(ResourceIds.quick_search)).setText("HAIFA");   // the quick search: name or city
        assertTrue(ExampleSession.waitFor(() -> academies.getAdapter().getCount() == 1));
        academies.getAdapter().getView(0, null, academies).performClick();
        // Picking the row fills the academy field with its name.
        assertTrue(ExampleSession.waitFor(() -> home.findViewById(ResourceIds.academy) != null && "Technion"
                .equals(((EditText) home.findViewById(ResourceIds.academy)).getText().toString())));

        ((EditText) home.findViewById(ResourceIds.first_name)).setText("Dana");
        ((EditText) home.findViewById(ResourceIds.last_name)).setText("Levi");
        ((EditText) home.findViewById(ResourceIds.birth_date)).setText("15-03-2005");
        // Sending waits until no student docs are pending and all three photos' upload objects
        // report retries of 3. That way idDocName below names an uploaded photo.
        assertTrue(ExampleSession.waitFor(() -> !students.isNeedUploadStudentDocs()
                && students.getUploadObjects().stream().allMatch(photo -> photo.retries == 3)));
        home.findViewById(ResourceIds.send_for_confirmation).performClick();
        ExampleSession.idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ExampleSession.idle();

        StudentDataV1 sent = students.getStudentRenewalData();
        assertNotNull(sent);
        // 7 is Technion's university ID, as added above.
        assertEquals(7, sent.academy.universityId);
        assertEquals(ID, sent.idNumber);
        // "15-03-2005" is sent as "2005-03-15".
        assertEquals("2005-03-15", sent.birthDate);
        assertNotNull(session.backend.upload(URI.create(sent.idDocName).getPath().substring(1)));   // the ID photo sent
        // The renewal process stays open and the store is shown; the student contract bought there
        // completes it.
        assertTrue(students.isInStudentRenewalProcess());   // the student contract that the store sells renews it
        assertTrue(home.getSupportFragmentManager().findFragmentById(ResourceIds.main_content_fragment)
                instanceof ContractStoreMainFragment);

        // bought: the pass and the student profile, to the end of the school year, are written on the card
        session.backend.setPaid(true);
        ContractPurchaseTest.hostHasCreditCard();
        ContractPurchaseTest.buy(home, "Monthly student pass", "Monthly student pass", 0);
        ContractPurchaseTest.holdCardToWrite(session, home, card);
        assertEquals(3, new HMivaraCard().getTransferContracts().size());
        String validThru = new SimpleDateFormat("dd/MM/yy", Locale.ENGLISH)
                .format(Date.from(LocalDate.of(2027, 10, 31).atStartOfDay(ZoneOffset.UTC).toInstant()));
        String shown = ExampleSession.screen(session.readAgain(card));
        assertTrue(shown, shown.contains(validThru));
    }
}
