package standin;

import android.nfc.Tag;
import android.nfc.tech.IsoDep;

import java.io.IOException;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowIsoDep;

/**
 * Hands the APDUs of an IsoDep to the card stand-in laid on the reader for its tag (CalypsoCard.tag()).
 */
@Implements(IsoDep.class)
public class ShadowCardIsoDep extends ShadowIsoDep {
    private Tag tag;

    @Implementation
    @Override
    protected void __constructor__(Tag tag) {
        this.tag = tag;
    }

    @Implementation
    @Override
    protected byte[] transceive(byte[] data) throws IOException {
        // Without connect() first the call fails with an IOException.
        if (!isConnected()) {
            throw new IOException("not connected");
        }
        byte[] response = CalypsoCard.of(tag).transceive(data);
        if (response == null) {
            throw new IOException("tag lost");   // the card answered nothing: it left the reader
        }
        return response;
    }
}
