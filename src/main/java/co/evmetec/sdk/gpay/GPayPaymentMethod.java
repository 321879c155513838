package co.evmetec.sdk.gpay;

import java.util.List;

public class GPayPaymentMethod {
    @P4.c_2("type")
    public String type;
    @P4.c_2("parameters")
    public CardPaymentParameters parameters;
    @P4.c_2("tokenizationSpecification")
    public TokenizationSpecification tokenizationSpecification;

    public static class CardPaymentParameters {
        @P4.c_2("allowedAuthMethods")
        public List<String> allowedAuthMethods;
        @P4.c_2("allowedCardNetworks")
        public List<String> allowedCardNetworks;
        @P4.c_2("billingAddressRequired")
        boolean billingAddressRequired;
        @P4.c_2("billingAddressParameters")
        public BillingAddressParameters billingAddressParameters;
    }

    public static class BillingAddressParameters {
        @P4.c_2("format")
        public String format;
    }
}
