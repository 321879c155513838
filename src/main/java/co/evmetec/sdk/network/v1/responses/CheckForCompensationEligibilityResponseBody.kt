package co.evmetec.sdk.network.v1.responses

import androidx.annotation.Keep
import co.evmetec.sdk.network.v1.ResponseBodyV1
import P4.c_2

@Keep
class CheckForCompensationEligibilityResponseBody : ResponseBodyV1<CheckForCompensationEligibilityResponseBody.Data>() {
    data class Data(
        @c_2("original_contract_title")
        val contractTitle: String? = null,
        @c_2("original_contract_id")
        val originalContractId: String? = null,
        @c_2("compensation_days")
        val compensationDays: Int? = null,
        @c_2("compensation_amount")
        val compensationAmount: Double? = null,
        @c_2("compensation_stored_value_amount")
        val compensationStoredValueAmount: Double? = null,
        @c_2("refundForStudentContract")
        val refundForStudentContract: Boolean? = null,
        @c_2("refundAmount")
        val refundAmount: Double? = null,
        @c_2("is_student_contract")
        val isStudentContract: Boolean? = null,
    )
}
