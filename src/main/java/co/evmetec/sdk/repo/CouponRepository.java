package co.evmetec.sdk.repo;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;

import co.evmetec.sdk.RKPaymentCheck;
import co.evmetec.sdk.network.v1.models.CodeCoupon;
import co.evmetec.sdk.network.v1.models.CouponV1;
import co.evmetec.sdk.network.v1.responses.BitPaymentLinkResponseBodyV1;

import java.util.ArrayList;

public interface CouponRepository {
    LiveData<PaymentMethodState> observeState();

    LiveData<ArrayList<CouponV1>> observeCoupons(ArrayList<String> couponIds);

    LiveData<Boolean> observeCouponValid(@NonNull String couponId);

    LiveData<Boolean> observeCouponUsable(@NonNull String couponId);

    LiveData<StatusHolder> observeCouponStatus(String couponId);

    LiveData<MultiCoupons> observeAllCoupons();

    LiveData<ProfileInfo> observePurchaseInfo();

    void applyCoupon(CodeCoupon coupon);

    RKPaymentCheck getPaymentCheck();

    LiveData<BitPaymentLinkResponseBodyV1> getPaymentLink(PurchaseMivara purchaseMivara);

    LiveData<ProfileInfo> observeGooglePay(PurchaseMivaraWithGooglePay gPayPurchase);

    void clearCoupons();

    void setCouponCode(String etCoupon);

    CodeCoupon getCodeCoupon();

    String getCouponCode();

    LiveData<ProfileInfo> observeContractInfo(ContractDetails details);

    LiveData<Boolean> isRPCouponsAvailable(androidx.lifecycle.LifecycleOwner lifecycleOwner);

    LiveData<PurchaseState> observePurchaseState(CreditCardDetails details);

    boolean hasCoupon();

    boolean isEligible();
}
