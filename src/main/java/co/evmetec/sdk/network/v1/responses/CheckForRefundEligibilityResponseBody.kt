/*
 * Response to a refund eligibility check, carrying the amount as a string, a contract id and a
 * cancel method.
 */
package co.evmetec.sdk.network.v1.responses

import androidx.annotation.Keep
import co.evmetec.sdk.network.v1.ResponseBodyV1
import com.google.gson.annotations.SerializedName

@Keep
class CheckForRefundEligibilityResponseBody : ResponseBodyV1<CheckForRefundEligibilityResponseBody.Data>() {
    data class Data(
            @SerializedName("amount")
            val amount: String? = null,
            @SerializedName("rk_contract_id")
            val rkContractId: String? = null,
            @SerializedName("cancel_method")
            val cancelMethod: String? = null
    ) {

        /**
         * True only when cancelMethod equals "stored_value" exactly; null or any other value gives
         * false. The value is recomputed on each read.
         */
        val isStoredValue: Boolean
            get() = cancelMethod == "stored_value"

        companion object
    }
}
