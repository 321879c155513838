/*
 * Gson model for a kiosk's profile and settings. Most flags arrive as strings and are turned into
 * booleans by the accessors, which count only the exact string "t" as true. Money values come as a
 * BigDecimal budget and as Integer commissions. The fields are private and read only through
 * getters. setSupportFinePayment is the only way to change state after parsing.
 */
package co.evmetec.sdk.network.v1.models;

import androidx.annotation.Keep;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.math.BigDecimal;

@Keep
public class Kiosk {

    @Expose
    @SerializedName("id")
    private String id;
    @Expose
    @SerializedName("email")
    private String email;
    @Expose
    @SerializedName("phone")
    private String phone;
    @Expose
    @SerializedName("personal_phone")
    private String personalPhone;
    @Expose
    @SerializedName("personal_id")
    private String personalId;
    @Expose
    @SerializedName("pos_name")
    private String posName;
    @Expose
    @SerializedName("is_active")
    private String isActive;
    @Expose
    @SerializedName("cash_active")
    private String cashActive;
    @Expose
    @SerializedName("budget")
    private BigDecimal budget;
    @Expose
    @SerializedName("warning_budget")
    private String warningBudget;
    @Expose
    @SerializedName("pin_code")
    private String pinCode;
    @Expose
    @SerializedName("imei")
    private String imei;

    @Expose
    @SerializedName("enable_purchase_rav_pass_coupons")
    private String enablePurchaseRavpassCoupons;

    @SerializedName("enable_purchase_rav_pass_contracts")
    private String enablePurchaseRavpassContracts;

    @Expose
    @SerializedName("support_fine_payment")
    private String supportFinePayment;

    @SerializedName("student_profile_request_with_id_only")
    private String studentProfileRequestWithIdOnly;

    @Expose
    @SerializedName("allow_topup_gold_kav_profile")
    private String enable75PlusProfile;

    /**
     * The names mark these as cents. They stay null when absent, so the getters can return null.
     */
    @SerializedName("coupon_credit_commission")
    private Integer couponCreditCommissionCents;

    @SerializedName("coupon_cash_commission")
    private Integer couponCashCommissionCents;

    @SerializedName("auto_approve_profile_requests")
    private String auto_approve_profile_requests;

    public BigDecimal getBudget() {
        return budget;
    }

    public Integer getCouponCashCommissionCents() {
        return couponCashCommissionCents;
    }

    public Integer getCouponCreditCommissionCents() {
        return couponCreditCommissionCents;
    }

    public String getEmail() {
        return email;
    }

    public String getId() {
        return id;
    }

    public String getImei() {
        return imei;
    }

    /**
     * Only the exact string "t" gives true. "f", "true", "T", an empty string or null all give
     * false, and the same rule applies to every flag getter below.
     */
    public boolean getIsActive() {
        return "t".equals(isActive);
    }

    public boolean getIsEnable75PlusProfile() {
        return "t".equals(enable75PlusProfile);
    }

    public String getPersonalId() {
        return personalId;
    }

    public String getPersonalPhone() {
        return personalPhone;
    }

    public String getPhone() {
        return phone;
    }

    public String getPinCode() {
        return pinCode;
    }

    public String getPosName() {
        return posName;
    }

    public String getWarningBudget() {
        return warningBudget;
    }

    public boolean isCashActive() {
        return "t".equals(cashActive);
    }

    public boolean isEnablePurchaseRavkPassContracts() {
        return "t".equals(enablePurchaseRavpassContracts);
    }

    public boolean isEnablePurchaseRavkPassCoupons() {
        return "t".equals(enablePurchaseRavpassCoupons);
    }

    /**
     * True if either purchase flag is "t". For example, coupons "t" and contracts "f" gives true,
     * while both null gives false.
     */
    public boolean isPurchaseRavpassCouponsOrContracts() {
        return isEnablePurchaseRavkPassCoupons() || isEnablePurchaseRavkPassContracts();
    }

    public boolean getIsFinePaymentSupported() {
        return "t".equals(supportFinePayment);
    }

    public boolean isStudentProfileRequestWithIdOnly() {
        return "t".equals(studentProfileRequestWithIdOnly);
    }

    public boolean isAutoApproveProfileRequests() {
        return "t".equals(auto_approve_profile_requests);
    }


    /**
     * Forces fine payment support on for this instance only, overriding the parsed value so that
     * getIsFinePaymentSupported returns true.
     */
    public void setSupportFinePayment() {
        this.supportFinePayment = "t";
    }
}
