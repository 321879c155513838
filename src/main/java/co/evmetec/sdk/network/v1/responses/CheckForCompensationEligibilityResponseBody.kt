/*
 * Response to a compensation eligibility check. It reports the original contract, the number of
 * compensation days, the compensation, stored-value and refund amounts, and student-contract
 * flags. Every property is nullable with a null default, so callers must handle null.
 */
package co.evmetec.sdk.network.v1.responses

import androidx.annotation.Keep
import co.evmetec.sdk.network.v1.ResponseBodyV1
import com.google.gson.annotations.SerializedName

@Keep
class CheckForCompensationEligibilityResponseBody : ResponseBodyV1<CheckForCompensationEligibilityResponseBody.Data>() {
    data class Data(
        @SerializedName("original_contract_title")
        val contractTitle: String? = null,
        @SerializedName("original_contract_id")
        val originalContractId: String? = null,
        @SerializedName("compensation_days")
        val compensationDays: Int? = null,
        @SerializedName("compensation_amount")
        val compensationAmount: Double? = null,
        @SerializedName("compensation_stored_value_amount")
        val compensationStoredValueAmount: Double? = null,
        @SerializedName("refundForStudentContract")
        val refundForStudentContract: Boolean? = null,
        @SerializedName("refundAmount")
        val refundAmount: Double? = null,
        @SerializedName("is_student_contract")
        val isStudentContract: Boolean? = null,
    )
}
