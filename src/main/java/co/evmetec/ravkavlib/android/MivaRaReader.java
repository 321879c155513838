package co.evmetec.ravkavlib.android;

import android.nfc.Tag;

import androidx.annotation.Keep;

import co.evmetec.ravkavlib.core.CalypsoApp;
import co.evmetec.ravkavlib.core.MivaRaReadException;
import co.evmetec.ravkavlib.core.RavKavCardReader;

import common.CalypsoAppApi;

@Keep
public class MivaRaReader {
    private static final String TAG = "MivaRaReader";
    /**
     * This is the process-wide CalypsoApp, so card data read here is visible to every other
     * CalypsoApp user.
     */
    private final CalypsoAppApi calypsoAppI;

    public MivaRaReader() {
        calypsoAppI = CalypsoApp.getInstance();
    }

    /**
     * Check if this tag is valid mivara card
     *
     * @param tag NFC tag of the card
     * @return true if this is mivara card
     */
    public boolean isMivara(Tag tag) {
        // A new card reader is built for each call, and nothing is kept between calls.
        return new RavKavCardReader(calypsoAppI, tag).isMivaRaCard();
    }

    /**
     * Read card and store the results in CalypsoApp
     *
     * @param tag NFC tag of the card
     * @throws MivaRaReadException if reading the card fails
     */
    public void readCard(Tag tag) throws MivaRaReadException {
        new RavKavCardReader(calypsoAppI, tag).read();
    }
}
