package co.evmetec.sdk.network.v1.responses;

import P4.c_2;

import androidx.annotation.Keep;

import co.evmetec.sdk.network.v1.ResponseBodyV1;

@Keep
public class CheckRefundForProfilePersonalizationResponseBody extends ResponseBodyV1<CheckRefundForProfilePersonalizationResponseBody.Body> {
    @Keep
    public static class Body {
        @c_2("inaccessible_stored_amount")
        public int amountCents;

        @c_2("refund_inaccessible_stored_value_eligible")
        public boolean refundEligible;
    }
}
