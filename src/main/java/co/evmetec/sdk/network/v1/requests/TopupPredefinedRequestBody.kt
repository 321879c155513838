package co.evmetec.sdk.network.v1.requests

import androidx.annotation.Keep
import co.evmetec.ravkavlib.core.EvmeTecCardDesc
import co.evmetec.ravkavlib.core.EvmeTecCardDump
import P4.c_2

@Keep
class TopupPredefinedRequestBody(
        @c_2("card_serial")
        val cardSerial: Long,
        @c_2("card_dump")
        val cardDump: EvmeTecCardDump?,
        @c_2("card_description")
        val cardDesc: EvmeTecCardDesc?,
)
