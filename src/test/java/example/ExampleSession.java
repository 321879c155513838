package example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.nfc.NfcAdapter;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.nio.file.Path;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

import co.evmetec.ravkavlib.core.CalypsoApp;
import co.evmetec.sdk.HOMivaRaSdk;
import co.evmetec.sdk.HOMivaRaSdkInternal;
import co.evmetec.sdk.activity.RKActivity;
import co.evmetec.sdk.activity.RKCardReadWithTabsActivity;
import co.evmetec.sdk.database.HODatabase;
import standin.BackendServer;
import standin.CalypsoCard;
import standin.RemoteSamServer;

/**
 * A run of the example host under Robolectric with the stand-ins: the backend and the remote SAM on localhost,
 * NFC on, the card laid on the phone from a card image. The tests and ExampleRun drive the screens through it.
 */
public class ExampleSession implements AutoCloseable {
    public final BackendServer backend;
    public final RemoteSamServer sam;
    public final ActivityController<ExampleHost> host;
    public final ActivityController<RKCardReadWithTabsActivity> scan;
    private ActivityController<RKActivity> cardHome;

    public ExampleSession() throws IOException {
        // Clears the SDK's singletons left by an earlier run before anything of this session is
        // built.
        newProcess();
        backend = new BackendServer(0).setAsBackend();
        // The serial 0x1234567 is that of TestCards' card, as decimal text: "19088743".
        backend.addCard(String.valueOf(0x1234567L), "Personal");
        // The contract codes 101 and 200 and profile 19 are the ones TestCards' card image
        // carries.
        backend.addContract(101, 2, 0, 22500, 19, "Monthly student pass");
        backend.addContract(200, 6, 0, 0, 0, "Stored value");
        backend.addAgency(3, 0xFF00A651L, "en", "Egged");
        sam = new RemoteSamServer();
        backend.setSam(sam);
        System.setProperty("mivara.samUrl", sam.url());
        backend.setSam(sam);

        // the device: NFC on, an Android id (the backend's X-EVMETEC-UID)
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.Secure.ANDROID_ID, "example-device");
        // The NFC feature is declared before the adapter is fetched below.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .setSystemFeature(PackageManager.FEATURE_NFC, true);
        shadowOf(NfcAdapter.getDefaultAdapter(RuntimeEnvironment.getApplication())).setEnabled(true);
        // the write screens' sounds (res/raw): Robolectric's player plays any of them
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());

        // setup() runs onCreate, so the host has started the SDK and asked for its start screen
        // when it returns.
        host = Robolectric.buildActivity(ExampleHost.class).setup();
        // The scan screen is built from the host's own intent, so it gets the extras the SDK put
        // there.
        Intent start = shadowOf(host.get()).getNextStartedActivity();
        scan = Robolectric.buildActivity(RKCardReadWithTabsActivity.class, start).setup();
    }

    public static CalypsoCard card(String image) throws IOException {
        return CalypsoCard.read(Path.of(image));
    }

    /** lays the card on the phone while the scan screen reads */
    public void tap(CalypsoCard card) {
        // The tag goes to the scan screen's adapter; ShadowCardIsoDep then hands the reader's
        // APDUs to this card.
        shadowOf(NfcAdapter.getDefaultAdapter(scan.get())).dispatchTagDiscovered(card.tag());
        idle();
    }

    /** the card home that the card read opened, once its contracts show; null if the read opened none */
    public RKActivity cardHome() {
        if (cardHome == null) {
            // Waits up to 100 rounds of 50 ms, about 5 s, for the read to start a screen.
            waitFor(() -> shadowOf(scan.get()).peekNextStartedActivity() != null);
            Intent next = shadowOf(scan.get()).getNextStartedActivity();
            // Nothing started within the wait: the read opened no card home.
            if (next == null) {
                return null;
            }
            // Kept, so later calls only idle and return the same activity.
            cardHome = Robolectric.buildActivity(RKActivity.class, next).setup();
        }
        idle();
        return cardHome.get();
    }

    /** back on the scan screen (the card home finished), the card held to the phone again: the new card home */
    public RKActivity readAgain(CalypsoCard card) {
        // Needs a card home from an earlier cardHome(); with none this throws a
        // NullPointerException.
        cardHome.pause().stop().destroy();
        cardHome = null;
        // Pausing and resuming the scan screen brings it back to the front, as when the card home
        // finishes.
        scan.pause().resume();
        tap(card);
        return cardHome();
    }

    /** the user leaves the card home for another app (one that the SDK opened) and comes back */
    public void backFromAnotherApp() {
        cardHome.pause().resume();
        idle();
    }

    /** runs the main looper until the condition holds (the SDK's network calls answer on other threads) */
    public static boolean waitFor(BooleanSupplier condition) {
        // At most 100 rounds with 50 ms sleeps between them: about 5 s plus the looper's work.
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return true;
            }
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                // Keeps the interrupt flag for the caller and gives up as if the condition never
                // held.
                Thread.currentThread().interrupt();
                return false;
            }
        }
        return false;
    }

    public static void idle() {
        // The condition never holds, so every idle() runs all 100 rounds, about 5 s.
        waitFor(() -> false);
    }

    /** the texts a screen shows, one a line, in layout order */
    public static String screen(Activity activity) {
        return texts(activity.getWindow().getDecorView());
    }

    public static String texts(View view) {
        StringBuilder out = new StringBuilder();
        collect(view, out);
        return out.toString();
    }

    private static void collect(View view, StringBuilder out) {
        // An invisible or gone view is skipped together with all its children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Buttons and edit fields are TextViews too, so their texts are listed. Empty texts are
        // left out.
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.length() > 0) {
                out.append(text).append('\n');
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }

    @Override
    public void close() {
        // Null when no card home was opened, or after readAgain closed one and opened none.
        if (cardHome != null) {
            cardHome.pause().stop().destroy();
        }
        scan.pause().stop().destroy();
        host.pause().stop().destroy();
        sam.stop();
        backend.stop();
        // The database is closed before newProcess drops its instance.
        HODatabase.getInstance(RuntimeEnvironment.getApplication(), null).close();
        newProcess();
    }

    /**
     * Each run starts as in a new app process: the SDK's singletons (HOMivaRaSdk, HOMivaRaSdkInternal with its
     * repository, the database) would otherwise outlive a run in the test JVM, bound to that run's stand-ins.
     */
    private static void newProcess() {
        try {
            for (Class<?> singleton : new Class<?>[]{HOMivaRaSdk.class, HOMivaRaSdkInternal.class}) {
                for (Field field : singleton.getDeclaredFields()) {
                    // Only static fields of the class's own type, the instance holders, are
                    // cleared; other statics keep their values.
                    if (Modifier.isStatic(field.getModifiers()) && field.getType() == singleton) {
                        field.setAccessible(true);
                        // A static final field of that type makes set throw
                        // IllegalAccessException, which ends the run with an
                        // IllegalStateException.
                        field.set(null, null);
                    }
                }
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        HODatabase.resetInstance();
        CalypsoApp.getInstance().resetCardStorage();
    }
}
