/*
 * Builds a charge request body by taking one flat parameter list and splitting it into three
 * nested Gson objects (card data, top-up data and contract data), plus top-level wallet and
 * invoice fields. The init block fills the three nested objects once at construction, and they
 * cannot be reassigned afterwards. The wallet and invoice fields stay mutable, so callers can
 * change them after the body is built.
 */
package co.evmetec.sdk.network.v1.requests

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
class MivaRaChargeRequestBody(
    mivaraNumber: String, cardProfileId: Int? = null, evmetecContractId: Int? = null, couponDiscount: Double? = null,
    customerId: String? = null, isNewStudent: Boolean? = null, isPaidWithCoupon: Boolean? = null, isPreOrder: Boolean? = null,
    topupToken: String, transformedAmount: Double? = null, contractStartDate: String? = null,
    preDefinedContractId: Int? = null, ettbId: Int? = null, ettaId: Int? = null, barcode: String? = null, contractProfileId: Int? = null,
    operatorId: Int? = null, compensation: Boolean? = null, shortAccountId: String? = null, walletProvider: String? = null,
    googlePayToken: Any? = null, invoiceEmail: String? = null, invoiceName: String? = null
) {
    @SerializedName("mivara_data")
    val mivaRaData: MivaRaData
    @SerializedName("topup_data")
    @JvmField
    val topupData: TopupData
    @SerializedName("contract_data")
    val contractData: ContractData
    @SerializedName("wallet_provider")
    var walletProvider: String? = walletProvider
    /**
     * Typed Any, so its JSON shape follows the runtime type of whatever value is passed.
     */
    @SerializedName("wallet_data")
    var googlePayToken: Any? = googlePayToken
    @SerializedName("invoice_email")
    var invoiceEmail: String? = invoiceEmail
    @SerializedName("invoice_name")
    var invoiceName: String? = invoiceName

    /**
     * Routes shortAccountId into the card data and compensation into the top-up data. The
     * topupToken parameter is required here even though TopupData itself accepts null.
     */
    init {
        mivaRaData = MivaRaData(mivaraNumber, cardProfileId, shortAccountId)
        topupData = TopupData(evmetecContractId, couponDiscount, customerId,
            isNewStudent, isPaidWithCoupon, isPreOrder,
            topupToken, transformedAmount, contractStartDate, compensation)
        contractData = ContractData(preDefinedContractId, ettbId, ettaId, barcode, contractProfileId, operatorId)
    }

    /**
     * Card part of the body; mivaraNumber is always set here because the outer constructor takes
     * it as non-null.
     */
    @Keep
    class MivaRaData(
        @SerializedName("mivara_number") val mivaraNumber: String? = null,
        @SerializedName("card_profile_id") val cardProfileId: Int? = null,
        @SerializedName("short_account_id") val shortAccountId: String? = null
    )

    @Keep
    class TopupData(
        @SerializedName("evmetec_contract_id") val evmetecContractId: Int? = null,
        @SerializedName("coupon_discount") val couponDiscount: Double? = null,
        @SerializedName("customer_id") val customerId: String? = null,
        @SerializedName("is_new_student") val isNewStudent: Boolean? = null,
        @SerializedName("is_paid_with_coupon") val isPaidWithCoupon: Boolean? = null,
        @SerializedName("is_pre_order") val isPreOrder: Boolean? = null,
        @SerializedName("topup_token") val topupToken: String? = null,
        @SerializedName("transformed_amount") val transformedAmount: Double? = null,
        @SerializedName("contract_start_date") val contractStartDate: String? = null,
        @SerializedName("is_compensation") var compensation: Boolean? = null,
    ) {
        /**
         * Not a constructor parameter, so it starts false on every instance and changes only if a
         * caller sets it after construction.
         */
        @SerializedName("threeDSecureRequired")
        @JvmField
        var threeDSecureRequired = false
    }

    /**
     * Contract part of the body; every field is optional and is filled from the matching outer
     * parameters.
     */
    @Keep
    class ContractData(
        @SerializedName("pre_defined_contract_id") val preDefinedContractId: Int? = null,
        @SerializedName("ettb_id") val ettbId: Int? = null,
        @SerializedName("etta_id") val ettaId: Int? = null,
        @SerializedName("barcode") val barcode: String? = null,
        @SerializedName("contract_profile_id") val contractProfileId: Int? = null,
        @SerializedName("operator_id") val operatorId: Int? = null
    )
}
