/*
 * Parses the refund eligibility check, whose payload carries an inaccessible stored amount and an
 * eligibility flag.
 */
package co.evmetec.sdk.network.v1.responses;

import com.google.gson.annotations.SerializedName;

import androidx.annotation.Keep;

import co.evmetec.sdk.network.v1.ResponseBodyV1;

@Keep
public class CheckRefundForProfilePersonalizationResponseBody extends ResponseBodyV1<CheckRefundForProfilePersonalizationResponseBody.Body> {
    @Keep
    public static class Body {
        /**
         * Primitive int, so a missing key leaves 0 rather than null.
         */
        @SerializedName("inaccessible_stored_amount")
        public int amountCents;

        /**
         * Primitive boolean, so an absent key reads as false.
         */
        @SerializedName("refund_inaccessible_stored_value_eligible")
        public boolean refundEligible;
    }
}
