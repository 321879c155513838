package co.evmetec.sdk.network.v1.responses;

import P4.c_2;

import androidx.annotation.Keep;

import co.evmetec.sdk.network.v1.ResponseBodyV1;

@Keep
public class ChargeRPCouponsResponseBody extends ResponseBodyV1<ChargeRPCouponsResponseBody.Body> {

    @Keep
    public static class Body {
        @c_2("coupons")
        public Coupons coupons;
    }

    @Keep
    public static class Coupons {
        @c_2("transaction_reference_number")
        public String transactionId;

        @c_2("value")
        public Long centValue;
    }
}
