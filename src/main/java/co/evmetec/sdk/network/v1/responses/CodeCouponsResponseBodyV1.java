/*
 * Wraps the codeCoupons array so the payload deserializes as a list of CodeCoupon, reached through
 * CodeCouponsContainer.codeCoupons.
 */
package co.evmetec.sdk.network.v1.responses;

import com.google.gson.annotations.SerializedName;

import androidx.annotation.Keep;

import co.evmetec.sdk.network.v1.ResponseBodyV1;
import co.evmetec.sdk.network.v1.models.CodeCoupon;

import java.util.ArrayList;

@Keep
public class CodeCouponsResponseBodyV1 extends ResponseBodyV1<CodeCouponsResponseBodyV1.CodeCouponsContainer> {
    // Wrapper for the "codeCoupons" list in the response.
    public static class CodeCouponsContainer {
        @SerializedName("codeCoupons")
        public ArrayList<CodeCoupon> codeCoupons;
    }
}
