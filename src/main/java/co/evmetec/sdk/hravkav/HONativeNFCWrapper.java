package co.evmetec.sdk.hravkav;

import android.app.Activity;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import java.util.ArrayList;

import app.mivara.CardReadResult;
import co.evmetec.ravkavlib.android.MivaRaReader;
import co.evmetec.ravkavlib.android.MivaRaWriter;
import co.evmetec.ravkavlib.core.CalypsoApp;
import co.evmetec.ravkavlib.core.MivaRaCardStorage;
import co.evmetec.ravkavlib.core.MivaRaReadException;
import co.evmetec.ravkavlib.core.MivaRaSelectApplicationException;
import co.evmetec.sdk.DebugLog;

/**
 * Joins Android's NFC dispatch to the card library. Observes a lifecycle: while it is resumed the
 * activity is in NFC reader mode (unless the mode is 0); a card held to the phone is read (mode 1,
 * MivaRaReader) or written through the remote SAM (mode 2, MivaRaWriter). Listeners hear on the main
 * thread.
 */
@Keep
public class HONativeNFCWrapper implements LifecycleEventObserver, NfcAdapter.ReaderCallback {
    private static final String TAG = "HONativeNFCWrapper";
    public static final int MODE_OFF = 0;
    public static final int MODE_READ = 1;
    public static final int MODE_WRITE = 2;
    /** result of a write that could not select the card's application: "card read error" */
    private static final int RESULT_SELECT_FAILED = 10;
    private static final int READER_FLAGS = NfcAdapter.FLAG_READER_NFC_A | NfcAdapter.FLAG_READER_NFC_B
            | NfcAdapter.FLAG_READER_SKIP_NDEF_CHECK;
    /** the steps of a write session (BaseWriter stops at 10) */
    private static final float WRITE_STEPS = 10f;

    private static String samServiceUrl;

    public interface StateListener {
        void onStateChanged(boolean active);
    }

    public interface CardReadListener {
        /** the records read, null when reading failed */
        void onCardRead(ArrayList<CardReadResult> results);
    }

    public interface EmvReadListener {
        /** a bank card's number and expiry, read in mode 4 */
        void onEmvRead(emv.EmvCardData data);
    }

    public interface WriteDoneListener {
        /** the write session's result code (9000, 9001, 9009: written) */
        void onWriteDone(int result);
    }

    public interface WriteProgressListener {
        void onWriteProgress(float progress);
    }

    private final Activity activity;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Handler progressHandler = new Handler(Looper.getMainLooper(), msg -> {
        if (this.writeProgressListener != null) {   // on the main thread already: heard once, before the write's end
            this.writeProgressListener.onWriteProgress(msg.arg1 / WRITE_STEPS);
        }
        return true;
    });
    private int mode;
    private boolean resumed;
    private StateListener nfcStateListener;
    private StateListener readingStateListener;
    private CardReadListener cardReadListener;
    private WriteDoneListener writeDoneListener;
    private EmvReadListener emvReadListener;
    private WriteProgressListener writeProgressListener;

    /** the URL of the remote SAM web service that writing uses (a setting of the host) */
    public static void setSamServiceUrl(String url) {
        samServiceUrl = url;
    }

    public HONativeNFCWrapper(Activity activity, int mode) {
        this.activity = activity;
        this.mode = mode;
    }

    /** sessionToken: the repository's session token, the remote SAM service's URL (FlavorSettings.applicationId) */
    public HONativeNFCWrapper(Activity activity, int mode, String sessionToken) {
        this(activity, mode);
        setSamServiceUrl(sessionToken);
    }

    public void setNfcStateListener(StateListener listener) {
        nfcStateListener = listener;
    }

    public void setReadingStateListener(StateListener listener) {
        readingStateListener = listener;
    }

    public void setCardReadListener(CardReadListener listener) {
        cardReadListener = listener;
    }

    public void setEmvReadListener(EmvReadListener listener) {
        emvReadListener = listener;
    }

    public void setWriteDoneListener(WriteDoneListener listener) {
        writeDoneListener = listener;
    }

    public void setWriteProgressListener(WriteProgressListener listener) {
        writeProgressListener = listener;
    }

    public void setMode(int mode) {
        this.mode = mode;
        if (resumed) {
            updateReaderMode();
        }
    }

    /** the next card held to the phone is written */
    public void startWriting() {
        setMode(MODE_WRITE);
    }

    @Override
    public void onStateChanged(@NonNull LifecycleOwner source, @NonNull Lifecycle.Event event) {
        if (event == Lifecycle.Event.ON_RESUME) {
            resumed = true;
            updateReaderMode();
        } else if (event == Lifecycle.Event.ON_PAUSE) {
            resumed = false;
            updateReaderMode();
        }
    }

    private void updateReaderMode() {
        NfcAdapter adapter = NfcAdapter.getDefaultAdapter(activity);
        boolean enabled = adapter != null && adapter.isEnabled();
        if (resumed && nfcStateListener != null) {
            nfcStateListener.onStateChanged(enabled);
        }
        if (!enabled) {
            return;
        }
        if (resumed && mode != MODE_OFF) {
            adapter.enableReaderMode(activity, this, READER_FLAGS, null);
        } else {
            adapter.disableReaderMode(activity);
        }
    }

    /** called by NFC (not on the main thread) for each card held to the phone */
    @Override
    public void onTagDiscovered(Tag tag) {
        if (mode == MODE_READ) {
            read(tag);
        } else if (mode == MODE_WRITE) {
            write(tag);
        }
    }

    private void read(Tag tag) {
        notifyReading(true);
        ArrayList<CardReadResult> results = null;
        try {
            new MivaRaReader().readCard(tag);
            results = records(CalypsoApp.getInstance().getMivaRaCardStorage());
        } catch (MivaRaReadException e) {
            DebugLog.warnWithThrowableOnly(TAG, e);
        }
        notifyReading(false);
        final ArrayList<CardReadResult> read = results;
        mainHandler.post(() -> {
            if (cardReadListener != null) {
                cardReadListener.onCardRead(read);
            }
        });
    }

    private static ArrayList<CardReadResult> records(MivaRaCardStorage storage) {
        ArrayList<CardReadResult> results = new ArrayList<>();
        if (storage.getEnvironment() != null) {
            results.add(storage.getEnvironment());
        }
        results.addAll(storage.getContracts());
        results.addAll(storage.getEventsAndSpecialEvents());
        if (storage.mivaRaCounter != null) {
            results.add(storage.mivaRaCounter);
        }
        return results;
    }

    private void write(Tag tag) {
        notifyReading(true);
        notifyProgress(0f);
        int result;
        try {
            result = new MivaRaWriter().writeUsingWebService(progressHandler, samServiceUrl, tag);
        } catch (MivaRaSelectApplicationException e) {
            DebugLog.warnWithThrowableOnly(TAG, e);
            result = RESULT_SELECT_FAILED;
        }
        notifyReading(false);
        final int writeResult = result;
        mainHandler.post(() -> {
            if (writeDoneListener != null) {
                writeDoneListener.onWriteDone(writeResult);
            }
        });
    }

    private void notifyReading(boolean active) {
        mainHandler.post(() -> {
            if (readingStateListener != null) {
                readingStateListener.onStateChanged(active);
            }
        });
    }

    private void notifyProgress(float progress) {
        mainHandler.post(() -> {
            if (writeProgressListener != null) {
                writeProgressListener.onWriteProgress(progress);
            }
        });
    }
}
