package app.contracts.dao;

/**
 * Access to the nfc_support table; only clearing is exposed.
 */
public abstract class NfcSupportDao {
    public abstract void clear();
}
