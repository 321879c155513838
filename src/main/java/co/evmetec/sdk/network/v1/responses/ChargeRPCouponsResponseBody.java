/*
 * Parses the coupon charge reply, whose payload holds a coupons object with a transaction
 * reference string and a value.
 */
package co.evmetec.sdk.network.v1.responses;

import com.google.gson.annotations.SerializedName;

import androidx.annotation.Keep;

import co.evmetec.sdk.network.v1.ResponseBodyV1;

@Keep
public class ChargeRPCouponsResponseBody extends ResponseBodyV1<ChargeRPCouponsResponseBody.Body> {

    @Keep
    public static class Body {
        @SerializedName("coupons")
        public Coupons coupons;
    }

    @Keep
    public static class Coupons {
        /**
         * The JSON key transaction_reference_number is read into transactionId.
         */
        @SerializedName("transaction_reference_number")
        public String transactionId;

        /**
         * Boxed Long, so the field stays null when the value key is absent instead of reading as
         * zero.
         */
        @SerializedName("value")
        public Long centValue;
    }
}
