package co.evmetec.ravkavlib.android;

import android.nfc.Tag;
import android.os.Handler;

import androidx.annotation.Keep;

import co.evmetec.ravkavlib.core.CalypsoApp;
import co.evmetec.ravkavlib.core.MivaRaRequests;
import co.evmetec.ravkavlib.core.MivaRaSelectApplicationException;
import co.evmetec.ravkavlib.core.WebServiceWriter;

import common.CalypsoAppApi;

@Keep
public class MivaRaWriter extends MivaRaRequests {
    private static final String TAG = "MivaRaWriter";
    private CalypsoAppApi calypsoAppI;

    public MivaRaWriter() {
        // Binds to the same process-wide CalypsoApp that MivaRaReader.readCard stores its results
        // in.
        calypsoAppI = CalypsoApp.getInstance();
    }

    /**
     * Write to the card using the remote web service
     *
     * @param uiHandler   handler passed to the writer
     * @param serviceUrl  url of the web service
     * @param tag         NFC tag of the card
     * @return result code of the write
     * @throws MivaRaSelectApplicationException if the card application could not be selected
     */
    public int writeUsingWebService(Handler uiHandler, String serviceUrl, Tag tag)
            throws MivaRaSelectApplicationException {

       // A new writer is built for each call, and the returned code is whatever its write()
       // reports.
       return new WebServiceWriter(calypsoAppI, tag, serviceUrl, uiHandler).write();
    }
}
