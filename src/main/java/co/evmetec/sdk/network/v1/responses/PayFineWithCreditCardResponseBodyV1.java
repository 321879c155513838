package co.evmetec.sdk.network.v1.responses;

import P4.c_2;

import androidx.annotation.Keep;

import co.evmetec.sdk.network.v1.ResponseBodyV1;

@Keep
public class PayFineWithCreditCardResponseBodyV1 extends ResponseBodyV1<PayFineWithCreditCardResponseBodyV1.PaymentResult> {
    @Keep
    public static class PaymentResult {
        @c_2("paymentIdentifier")
        public String paymentIdentifier;
    }
}
