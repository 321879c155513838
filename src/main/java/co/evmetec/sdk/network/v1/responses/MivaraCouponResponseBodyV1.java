/*
 * Binds ResponseBodyV1 to CouponWorkAround, so the payload is an object whose coupons key holds
 * the array, deserialized as a list of CouponV1.
 */
package co.evmetec.sdk.network.v1.responses;

import com.google.gson.annotations.SerializedName;

import androidx.annotation.Keep;

import co.evmetec.sdk.network.v1.ResponseBodyV1;
import co.evmetec.sdk.network.v1.models.CouponV1;

import java.util.ArrayList;

@Keep
public class MivaraCouponResponseBodyV1 extends ResponseBodyV1<MivaraCouponResponseBodyV1.CouponWorkAround> {
    // Container for the "coupons" list in the response
    @Keep
    public static class CouponWorkAround {
        @SerializedName("coupons")
        public ArrayList<CouponV1> coupons;
    }
}
