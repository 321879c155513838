/*
 * Declares coupon, saved-card and purchase operations. Twelve of its twenty methods hand back
 * LiveData whose values reach observers, and the rest return or set values directly. The selected
 * code coupon and the coupon code string are each set and read through a paired setter and getter.
 */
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

    LiveData<ArrayList<CouponV1>> fetchUsableCoupons(ArrayList<String> couponIds);

    LiveData<Boolean> postDefaultCreditCard(@NonNull String couponId);

    LiveData<Boolean> postDeleteCreditCard(@NonNull String couponId);

    LiveData<StatusHolder> verifyCCAuthCode(String couponId);

    LiveData<MultiCoupons> fetchCouponsAndCodeCoupons();

    /**
     * The buyMivaraWith… methods differ by payment input, but each delivers its outcome as a
     * ProfileInfo.
     */
    LiveData<ProfileInfo> buyMivaraWithBit();

    void setSelectedCodeCoupon(CodeCoupon coupon);

    /**
     * Returns an RKPaymentCheck directly instead of through LiveData.
     */
    RKPaymentCheck checkPaymentMethodSync();

    LiveData<BitPaymentLinkResponseBodyV1> getPaymentLink(PurchaseMivara purchaseMivara);

    LiveData<ProfileInfo> buyMivaraWithGooglePay(PurchaseMivaraWithGooglePay gPayPurchase);

    void clearCoupons();

    void setCouponCode(String etCoupon);

    CodeCoupon getSelectedCodeCoupon();

    String getCouponCode();

    LiveData<ProfileInfo> buyMivaraWithCodeCoupon(ContractDetails details);

    /**
     * The only method here that takes a LifecycleOwner argument.
     */
    LiveData<Boolean> isRPCouponsAvailable(androidx.lifecycle.LifecycleOwner lifecycleOwner);

    LiveData<PurchaseState> addCreditCard(CreditCardDetails details);

    boolean isEligibleForBit();

    boolean isEligible();
}
