/*
 * Gson model of one allowed payment method in a Google Pay request; each field's JSON key comes
 * from its SerializedName. GPayRequestFactory fills it for card payments, and adds the
 * tokenization part only in the full payment data request.
 */
package co.evmetec.sdk.gpay;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class GPayPaymentMethod {
    @SerializedName("type")
    public String type;
    @SerializedName("parameters")
    public CardPaymentParameters parameters;
    @SerializedName("tokenizationSpecification")
    public TokenizationSpecification tokenizationSpecification;

    public static class CardPaymentParameters {
        @SerializedName("allowedAuthMethods")
        public List<String> allowedAuthMethods;
        @SerializedName("allowedCardNetworks")
        public List<String> allowedCardNetworks;
        /**
         * Package-private, unlike the fields beside it, yet Gson still writes it; the factory sets
         * it to true.
         */
        @SerializedName("billingAddressRequired")
        boolean billingAddressRequired;
        @SerializedName("billingAddressParameters")
        public BillingAddressParameters billingAddressParameters;
    }

    public static class BillingAddressParameters {
        @SerializedName("format")
        public String format;
    }
}
