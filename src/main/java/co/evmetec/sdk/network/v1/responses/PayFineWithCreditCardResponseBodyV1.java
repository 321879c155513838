/*
 * Parses a credit card fine payment reply into its paymentIdentifier string; the shape matches the
 * cash payment result but uses a separate class.
 */
package co.evmetec.sdk.network.v1.responses;

import com.google.gson.annotations.SerializedName;

import androidx.annotation.Keep;

import co.evmetec.sdk.network.v1.ResponseBodyV1;

@Keep
public class PayFineWithCreditCardResponseBodyV1 extends ResponseBodyV1<PayFineWithCreditCardResponseBodyV1.PaymentResult> {
    @Keep
    public static class PaymentResult {
        @SerializedName("paymentIdentifier")
        public String paymentIdentifier;
    }
}
