/*
 * Top-up request body in which only contract_id is required and every other field defaults to
 * null.
 */
package co.evmetec.sdk.network.v1.requests

import androidx.annotation.Keep
import co.evmetec.ravkavlib.core.EvmeTecCardDump
import com.google.gson.annotations.SerializedName

@Keep
class Topup3ds2faRequestBody @JvmOverloads constructor(
        @SerializedName("contract_id") val contractId: Int,
        @SerializedName("card_dump") val cardDump: EvmeTecCardDump?=null,
        @SerializedName("holderNumber") val holderNumber: Long?=null,
        @SerializedName("couponInstituteCode") val couponInstituteCode: Int? = null,
        @SerializedName("flexible_credit_value_price") val price: Int? = null,
        @SerializedName("is_pre_order") var isPreOrder: Boolean? = null,
        @SerializedName("mivara_id") var mivaraId: Long? = null,
)
