/*
 * Response to a top-up cancellation. Its Data holds a top-up token, a transaction code and
 * optional predefined top-up details, and every property defaults to null.
 */
package co.evmetec.sdk.network.v1.responses

import androidx.annotation.Keep
import co.evmetec.sdk.network.v1.ResponseBodyV1
import com.google.gson.annotations.SerializedName

@Keep
class CancelTopupResponseBody : ResponseBodyV1<CancelTopupResponseBody.Data>() {
    data class Data(
            @SerializedName("topupToken")
            var topupToken: String?=null,
            @SerializedName("transaction_code")
            var transactionCode: Int?=null,
            @SerializedName("predefinedData")
            var predefinedData: PredefinedData?=null
    )

    data class PredefinedData(
            @SerializedName("status")
            var boolean: Boolean?=null,
            @SerializedName("predefind_topup_id")
            var predefinedTopupId: String?=null,
    )
}
