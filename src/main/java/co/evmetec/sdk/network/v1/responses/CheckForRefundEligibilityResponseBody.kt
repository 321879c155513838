package co.evmetec.sdk.network.v1.responses

import androidx.annotation.Keep
import co.evmetec.sdk.network.v1.ResponseBodyV1
import P4.c_2

@Keep
class CheckForRefundEligibilityResponseBody : ResponseBodyV1<CheckForRefundEligibilityResponseBody.Data>() {
    data class Data(
            @c_2("amount")
            val amount: String? = null,
            @c_2("rk_contract_id")
            val rkContractId: String? = null,
            @c_2("cancel_method")
            val cancelMethod: String? = null
    ) {

        val isStoredValue: Boolean
            get() = cancelMethod == "stored_value"

        companion object
    }
}
