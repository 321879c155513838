package co.evmetec.sdk.network.v1.requests

import androidx.annotation.Keep
import co.evmetec.ravkavlib.core.EvmeTecCardDump
import P4.c_2

@Keep
class Topup3ds2faRequestBody @JvmOverloads constructor(
        @c_2("contract_id") val contractId: Int,
        @c_2("card_dump") val cardDump: EvmeTecCardDump?=null,
        @c_2("holderNumber") val holderNumber: Long?=null,
        @c_2("couponInstituteCode") val couponInstituteCode: Int? = null,
        @c_2("flexible_credit_value_price") val price: Int? = null,
        @c_2("is_pre_order") var isPreOrder: Boolean? = null,
        @c_2("mivara_id") var mivaraId: Long? = null,
)
