/*
 * Holds an id and a private nfcSupport value, read only through getNfcSupport.
 */
package co.evmetec.sdk.database.entity;

import androidx.annotation.Keep;

/** Table nfc_support. */
@Keep
public class NfcSupport {

    public int id;

    private int nfcSupport;

    public int getNfcSupport() {
        return nfcSupport;
    }
}
