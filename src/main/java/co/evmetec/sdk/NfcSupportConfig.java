package co.evmetec.sdk;

/**
 * Whether this device counts as one with NFC, when a setting says so (the system property
 * {@code mivara.nfcSupported}, "true" or "false"); without it the device's own NFC feature decides.
 */
public class NfcSupportConfig {
    private static final NfcSupportConfig instance = new NfcSupportConfig();

    public static NfcSupportConfig getInstance() {
        return instance;
    }

    public boolean hasNfcSupportOverride() {
        return System.getProperty("mivara.nfcSupported") != null;
    }

    public boolean isNfcSupported() {
        return Boolean.parseBoolean(System.getProperty("mivara.nfcSupported"));
    }
}
