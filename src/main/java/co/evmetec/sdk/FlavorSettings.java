package co.evmetec.sdk;

/**
 * The addresses of a build flavour, held as settings (system properties) that a run or a test sets:
 * {@code mivara.baseUrl} (the EvmeTec backend, ending with '/'), {@code mivara.samUrl} (the remote SAM
 * service, handed to the card library as applicationId), {@code mivara.busNearbyUrl},
 * {@code mivara.deleteAccountUrl} and {@code mivara.orderMivaraUrl} (where a new card is ordered). No address
 * is fixed here.
 */
public class FlavorSettings {

    public final String applicationId = System.getProperty("mivara.samUrl");

    /** the card gateway (ralsadex) that verifies a credit card before it is saved */
    public final RalsaDex ralsaDex = new RalsaDex();

    public static class RalsaDex {
        public final String url = System.getProperty("mivara.ralsaDex.url");
        public final String version = System.getProperty("mivara.ralsaDex.version");
        public final String dealerNumber = System.getProperty("mivara.ralsaDex.dealerNumber");
        public final String terminalNumber = System.getProperty("mivara.ralsaDex.terminalNumber");
        public final String id = System.getProperty("mivara.ralsaDex.id");
    }

    /** whether this flavour takes Google Pay ({@code mivara.paymentSupported}) */
    public boolean isPaymentSupported() {
        return Boolean.parseBoolean(System.getProperty("mivara.paymentSupported"));
    }

    public String getBaseUrl() {
        return System.getProperty("mivara.baseUrl");
    }

    public String getBusNearbyUrl() {
        return System.getProperty("mivara.busNearbyUrl");
    }

    public String getDeleteAccountUrl() {
        return System.getProperty("mivara.deleteAccountUrl");
    }

    public String getOrderMivaraUrl() {
        return System.getProperty("mivara.orderMivaraUrl");
    }
}
