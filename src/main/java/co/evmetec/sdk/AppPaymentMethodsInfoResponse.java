/*
 * Response holding a success flag and a list of payment method entries; each entry keeps nullable
 * Boolean flags and derives plain booleans from them.
 */
package co.evmetec.sdk;

import androidx.annotation.Keep;

import java.util.ArrayList;

/** The payment methods that the host app offers for an amount (HORKSDKEvmeTecInterface.fetchAppPaymentMethodsInfoSync). */
@Keep
public class AppPaymentMethodsInfoResponse {

    public boolean isSuccess;
    public ArrayList<PaymentMethodInfo> items;

    @Keep
    public static class PaymentMethodInfo {
        public String publicIdentifier;
        public Boolean isCreditCardRaw;
        public Boolean isGooglePayRaw;
        public Boolean isUsable;
        public boolean isCoupon;
        public Long amount;
        public String logoUrl;

        public Long getAmount() {
            return amount;
        }

        public String getPublicIdentifier() {
            return publicIdentifier;
        }

        public String getLogoUrl() {
            return logoUrl;
        }

        /**
         * A null raw flag counts as false.
         */
        public boolean isGooglePay() {
            return Boolean.TRUE.equals(isGooglePayRaw);
        }

        /**
         * An entry with both flags true is reported only as Google Pay, because the Google Pay
         * case is excluded here.
         */
        public boolean isCreditCardNonGooglePay() {
            return Boolean.TRUE.equals(isCreditCardRaw) && !isGooglePay();
        }
    }
}
