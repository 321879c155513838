package co.evmetec.sdk.network.v1.responses;

import P4.c_2;

import androidx.annotation.Keep;

import co.evmetec.sdk.network.v1.ResponseBodyV1;
import co.evmetec.sdk.network.v1.models.CouponV1;

import java.util.ArrayList;

@Keep
public class MivaraCouponResponseBodyV1 extends ResponseBodyV1<MivaraCouponResponseBodyV1.CouponWorkAround> {
    // Container for the "coupons" list in the response
    @Keep
    public static class CouponWorkAround {
        @c_2("coupons")
        public ArrayList<CouponV1> coupons;
    }
}
