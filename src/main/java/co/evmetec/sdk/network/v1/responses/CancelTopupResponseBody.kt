package co.evmetec.sdk.network.v1.responses

import androidx.annotation.Keep
import co.evmetec.sdk.network.v1.ResponseBodyV1
import P4.c_2

@Keep
class CancelTopupResponseBody : ResponseBodyV1<CancelTopupResponseBody.Data>() {
    data class Data(
            @c_2("topupToken")
            var topupToken: String?=null,
            @c_2("transaction_code")
            var transactionCode: Int?=null,
            @c_2("predefinedData")
            var predefinedData: PredefinedData?=null
    )

    data class PredefinedData(
            @c_2("status")
            var boolean: Boolean?=null,
            @c_2("predefind_topup_id")
            var predefinedTopupId: String?=null,
    )
}
