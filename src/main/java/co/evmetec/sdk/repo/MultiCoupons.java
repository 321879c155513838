/*
 * Holds both coupon lists together, as fetchCouponsAndCodeCoupons delivers them; @Keep protects it
 * from shrinking.
 */
package co.evmetec.sdk.repo;

import androidx.annotation.Keep;

import co.evmetec.sdk.network.v1.models.CodeCoupon;
import co.evmetec.sdk.network.v1.models.CouponV1;

import java.util.ArrayList;

@Keep
public class MultiCoupons {
    public ArrayList<CouponV1> coupons;
    public ArrayList<CodeCoupon> codeCoupons;
}
