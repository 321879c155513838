/*
 * Gson shape of the refund check reply: whether a refund is allowed, the refund amount and the
 * total credit value, each null when the server omits it.
 */
package profile

import com.google.gson.annotations.SerializedName

class RefundResponse (
    @SerializedName("data") val data: RefundData? = null
) {
    class RefundData (
        @SerializedName("isEligibleToRefund") val eligibleToRefund: Boolean? = null,
        @SerializedName("refundAmount") val refundAmount: Int? = null,
        @SerializedName("totalCreditValue") val totalCreditValue: Int? = null
    )
}
