/*
 * Mutable payment request handed to PaymentsBridge.syncMakePayment and purchaseMivaraStart3dsSync.
 * Its two constructors fill different subsets of the public fields. Any field a constructor skips
 * keeps its Java default of 0, false or null. Fields such as googlePayIntent, validationUid,
 * shortAccountId and isCompensation are never set by either constructor, so callers assign them
 * directly.
 */
package co.evmetec.sdk;

import android.content.Intent;

import androidx.annotation.Keep;

import co.evmetec.sdk.repo.PrePurchaseRequestRepo;

@Keep
public class HOMakePayment {

    public int cardProfileId;
    /**
     * Boxed, so it can be null after the first constructor; unboxing it without a check throws
     * NullPointerException.
     */
    public Double couponDiscount;
    public boolean isNewStudent;
    public String contractStartDate;
    public boolean isPaidWithCoupon;
    public int operatorId;
    public String profileName;
    public String cardProfileName;
    public int ettbId;

    /**
     * Copies price into amount and mivaraNumber into mivaRaNumber, and derives isPreOrder. It
     * leaves cardProfileId, operatorId, ettbId, ettaId, contractStartDate, barcode,
     * contractProfileId and preDefinedContractId at their defaults.
     */
    public HOMakePayment(String customerId,
                         String token,
                         Double price,
                         String contractDescription,
                         boolean isNewStudent,
                         PrePurchaseRequestRepo prePurchaseRequestRepo,
                         Integer contractId,
                         String contractName,
                         boolean isPaidWithCoupon,
                         Double couponDiscount,
                         String mivaraNumber,
                         String profileName,
                         String cardProfileName) {
        this.customerId = customerId;
        this.token = token;
        this.amount = price;
        this.contractDescription = contractDescription;
        this.isNewStudent = isNewStudent;
        this.prePurchaseRequestRepo = prePurchaseRequestRepo;
        this.contractId = contractId;
        this.contractName = contractName;
        this.isPaidWithCoupon = isPaidWithCoupon;
        this.couponDiscount = couponDiscount;
        this.mivaRaNumber = mivaraNumber;
        // isPreOrder is true exactly when a repo is given, e.g. a null repo yields false.
        this.isPreOrder = prePurchaseRequestRepo != null;
        this.profileName = profileName;
        this.cardProfileName = cardProfileName;
    }

    public boolean isPreOrder;
    public int ettaId;
    public boolean isCompensation;
    public String shortAccountId;
    public Intent googlePayIntent;
    public String customerId;
    public String mivaRaNumber;
    public String token;
    public Double amount;
    public String validationUid;
    public String contractName;
    public String barcode;
    public int contractProfileId;
    public Integer contractId;
    public int preDefinedContractId;
    public String contractDescription;
    public PrePurchaseRequestRepo prePurchaseRequestRepo;

    /**
     * Primitive contractId, couponDiscount and amount are autoboxed into their Integer and Double
     * fields. isPreOrder is taken as given, and prePurchaseRequestRepo stays null. contractName,
     * contractDescription, profileName and cardProfileName are not set.
     */
    public HOMakePayment(String mivaRaNumber,
                         int cardProfileId,
                         int contractId,
                         double couponDiscount,
                         String customerId,
                         boolean isNewStudent,
                         boolean isPaidWithCoupon,
                         boolean isPreOrder,
                         String token,
                         double amount,
                         String contractStartDate,
                         int preDefinedContractId,
                         int ettbId,
                         int ettaId,
                         String barcode,
                         int contractProfileId,
                         Integer operatorId,
                         boolean flag) {
        this.mivaRaNumber = mivaRaNumber;
        this.cardProfileId = cardProfileId;
        this.contractId = contractId;
        this.couponDiscount = couponDiscount;
        this.customerId = customerId;
        this.isNewStudent = isNewStudent;
        this.isPaidWithCoupon = isPaidWithCoupon;
        this.isPreOrder = isPreOrder;
        this.token = token;
        this.amount = amount;
        this.contractStartDate = contractStartDate;
        this.preDefinedContractId = preDefinedContractId;
        this.ettbId = ettbId;
        this.ettaId = ettaId;
        this.barcode = barcode;
        this.contractProfileId = contractProfileId;
        // operatorId is copied only when non-null, because unboxing null into the int field would
        // throw NullPointerException; a null argument leaves it at 0.
        if (operatorId != null) {
            this.operatorId = operatorId;
        }
    }
}
