/*
 * Pairs a coupon collection with a validUntil value. The second constructor wraps a plain list of
 * CouponV1 in a new MultiCoupons, so both constructors leave the same shape.
 */
package co.evmetec.sdk.repo;

import co.evmetec.sdk.network.v1.models.CouponV1;

import java.util.ArrayList;

public class CouponBundle {
    public long validUntil;
    public MultiCoupons coupons;

    public CouponBundle(long expiration, MultiCoupons coupons) {
        this.validUntil = expiration;
        this.coupons = coupons;
    }

    public CouponBundle(long expiration, ArrayList<CouponV1> coupons) {
        this.validUntil = expiration;
        this.coupons = new MultiCoupons();
        this.coupons.coupons = coupons;
    }
}
