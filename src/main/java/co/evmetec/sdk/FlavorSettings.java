package co.evmetec.sdk;

/**
 * The addresses of a build flavour, held as settings (system properties) that a run or a test sets:
 * {@code mivara.baseUrl} (the EvmeTec backend, ending with '/'), {@code mivara.samUrl} (the remote SAM
 * service, handed to the card library as applicationId), {@code mivara.busNearbyUrl} and
 * {@code mivara.deleteAccountUrl}. No address is fixed here.
 */
public class FlavorSettings {

    public final String applicationId = System.getProperty("mivara.samUrl");

    public String getBaseUrl() {
        return System.getProperty("mivara.baseUrl");
    }

    public String getBusNearbyUrl() {
        return System.getProperty("mivara.busNearbyUrl");
    }

    public String getDeleteAccountUrl() {
        return System.getProperty("mivara.deleteAccountUrl");
    }
}
