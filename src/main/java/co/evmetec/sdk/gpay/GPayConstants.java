/*
 * Fixed values for the Google Pay requests built by GPayRequestFactory. The environment is set
 * once when the class loads; the lists hold the accepted card networks, auth methods and country
 * codes.
 */
package co.evmetec.sdk.gpay;

import java.util.Arrays;
import java.util.List;

public class GPayConstants {
    public static final int paymentsEnvironment = new n1.WalletEnvironmentConfig().getEnvironment();

    public static final List<String> cardNetworks = Arrays.asList("AMEX",
            "DISCOVER",
            "JCB",
            "MASTERCARD",
            "VISA");

    public static final List<String> authMethods = Arrays.asList(
            "PAN_ONLY",
            "CRYPTOGRAM_3DS");

    public static final List<String> countryCodes = Arrays.asList("US", "GB");
}
