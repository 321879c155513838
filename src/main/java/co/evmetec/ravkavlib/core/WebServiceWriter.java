package co.evmetec.ravkavlib.core;

import android.nfc.Tag;
import android.nfc.tech.IsoDep;
import android.os.Handler;

import java.io.IOException;

import common.CalypsoAppApi;
import common.Logger;

/**
 * Writes the card over IsoDep with the APDUs of the remote SAM web service; each step of the session
 * is posted to the ui handler (message arg1: the step).
 */
public class WebServiceWriter extends BaseWriter {
    private static final String TAG = "WebServiceWriter";
    private final IsoDep isoDep;

    public WebServiceWriter(CalypsoAppApi session, Tag tag, String serviceUrl, Handler uiHandler) {
        super(session, serviceUrl, uiHandler == null ? null
                : index -> uiHandler.obtainMessage(0, index, 0).sendToTarget());
        isoDep = IsoDep.get(tag);
    }

    @Override
    protected void connect() throws IOException {
        if (isoDep == null) {
            throw new IOException("not an IsoDep tag");
        }
        if (!isoDep.isConnected()) {
            isoDep.connect();
        }
    }

    @Override
    protected boolean transceive(byte[] in, ByteArrayBuilder out) {
        try {
            byte[] response = isoDep.transceive(in);
            out.appendBytes(response, 0, response.length);
            requestBuilder.intercept(in, out);
            return true;
        } catch (IOException e) {
            Logger.logException(TAG, e);
            return false;
        }
    }

    /** the write session's result code (see BaseWriter.writeUsingWebService) */
    public int write() throws MivaRaSelectApplicationException {
        try {
            return writeUsingWebService();
        } finally {
            if (isoDep != null) {
                try {
                    isoDep.close();
                } catch (IOException e) {
                    Logger.logException(TAG, e);
                }
            }
        }
    }
}
