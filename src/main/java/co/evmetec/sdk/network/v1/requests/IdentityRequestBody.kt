package co.evmetec.sdk.network.v1.requests

import co.evmetec.ravkavlib.core.EvmeTecCardDesc
import co.evmetec.ravkavlib.core.EvmeTecCardDump
import P4.c_2

class IdentityRequestBody(
    @c_2("card_dump")
    private val cardDump: EvmeTecCardDump,
    @c_2("card_description")
    private val cardDescription: EvmeTecCardDesc,
    @c_2("id_number")
    private val idNumber: String?,
    @c_2("is_passport")
    private val isPassport: Boolean?
)
