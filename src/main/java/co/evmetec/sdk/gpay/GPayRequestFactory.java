/*
 * Builds the Google Pay client and the request objects that Gson turns into the API's JSON.
 * createPaymentDataRequest chains the helpers: it formats the amount in cents to a two-decimal
 * string, then gives a base request with version 2.0 one card method with tokenization, the
 * transaction info, merchant info and an email requirement. createIsReadyToPayRequest reuses the
 * card method without tokenization. Every call returns new objects, but their list fields point at
 * the shared lists in GPayConstants.
 */
package co.evmetec.sdk.gpay;

import android.app.Activity;

import com.google.android.gms.wallet.Wallet;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Collections;
import java.util.List;

public class GPayRequestFactory {
    /**
     * Built from the double 100.0, which is exact, so the divisor is exactly 100.
     */
    public static final BigDecimal centsFactor = new BigDecimal(100.0d);

    /**
     * Price status, country, currency and checkout option are fixed; only the amount string
     * varies.
     */
    private static TransactionInfo createTransactionInfo(String amount) {
        TransactionInfo transactionInfo = new TransactionInfo();
        transactionInfo.totalPrice = amount;
        transactionInfo.totalPriceStatus = "FINAL";
        transactionInfo.countryCode = "IL";
        transactionInfo.currencyCode = "ILS";
        transactionInfo.checkoutOption = "COMPLETE_IMMEDIATE_PURCHASE";
        return transactionInfo;
    }

    public static com.google.android.gms.wallet.PaymentsClient createPaymentsClient(
            Activity activity) {

        // The environment comes from GPayConstants, so every client made here uses the same one.
        Wallet.WalletOptions walletOptions =
                new Wallet.WalletOptions.Builder()
                        .setEnvironment(GPayConstants.paymentsEnvironment)
                        .build();

        return Wallet.getPaymentsClient(activity,
                walletOptions);
    }

    /**
     * Turns minor units into a decimal string with exactly two places. Dividing a whole number by
     * 100 at scale 2 is always exact, so RoundingMode.UNNECESSARY never throws. For example, 1234
     * gives "12.34", 5 gives "0.05" and -250 gives "-2.50".
     */
    public static String formatAmount(long amount) {
        // Creates a new BigDecimal object.
        BigDecimal instance = new BigDecimal(amount);


        return instance.divide(centsFactor, 2, RoundingMode.UNNECESSARY).toString();
    }

    private static List<String> getAllowedAuthMethods() {
        return GPayConstants.authMethods;
    }

    public static PaymentDataRequest2 createPaymentDataRequest(long amount) {
        // priceCents holds the two-decimal string, such as "12.34" for an amount of 1234.
        String priceCents = formatAmount(amount);
        PaymentDataRequest2 request = createBaseRequest();

        // A singleton list cannot be changed, so no further methods can be added to it later.
        request.allowedPaymentMethods =
                Collections.singletonList(createPaymentMethodWithTokenization());

        request.transactionInfo = createTransactionInfo(priceCents);
        request.merchantInfo = createMerchantInfo();
        request.emailRequired = true;
        return request;
    }

    private static List<String> getAllowedCardNetworks() {
        return GPayConstants.cardNetworks;
    }

    /**
     * Public so the ready-to-pay check gets the same card settings, full billing address required,
     * but without tokenization.
     */
    public static GPayPaymentMethod createPaymentMethod() {
        GPayPaymentMethod paymentMethod = new GPayPaymentMethod();
        paymentMethod.type = "CARD";
        paymentMethod.parameters = new GPayPaymentMethod.CardPaymentParameters();
        paymentMethod.parameters.allowedAuthMethods = getAllowedAuthMethods();
        paymentMethod.parameters.allowedCardNetworks = getAllowedCardNetworks();
        paymentMethod.parameters.billingAddressRequired = true;
        paymentMethod.parameters.billingAddressParameters = new GPayPaymentMethod.BillingAddressParameters();
        paymentMethod.parameters.billingAddressParameters.format = "FULL";
        return paymentMethod;
    }

    /**
     * Sets the same 2 and 0 that the field initializers already give.
     */
    private static PaymentDataRequest2 createBaseRequest() {
        PaymentDataRequest2 request = new PaymentDataRequest2();
        request.apiVersion = 2;
        request.apiVersionMinor = 0;
        return request;
    }

    private static GPayPaymentMethod createPaymentMethodWithTokenization() {
        GPayPaymentMethod paymentMethod = createPaymentMethod();

        paymentMethod.tokenizationSpecification = createTokenizationSpecification();
        return paymentMethod;
    }

    private static TokenizationSpecification createTokenizationSpecification() {
        TokenizationSpecification specification = new TokenizationSpecification();
        specification.type = "PAYMENT_GATEWAY";
        specification.parameters = new TokenizationSpecification.TokenizationParameters();
        specification.parameters.gateway = "hyp";
        specification.parameters.gatewayMerchantId = "YOUR_GATEWAY_MERCHANT_ID";
        return specification;
    }

    public static IsReadyToPayRequest2 createIsReadyToPayRequest() {
        IsReadyToPayRequest2 request = new IsReadyToPayRequest2();
        // apiVersion and apiVersionMinor keep their initial values of 2 and 0.
        request.allowedPaymentMethods = Collections.singletonList(createPaymentMethod());
        return request;
    }

    private static MerchantInfo createMerchantInfo() {
        MerchantInfo me = new MerchantInfo();
        me.merchantName = "Example Transit Company";
        return me;
    }
}
