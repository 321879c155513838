package co.evmetec.sdk.network.v1.requests

import co.evmetec.ravkavlib.core.EvmeTecCardDesc
import co.evmetec.ravkavlib.core.EvmeTecCardDump
import P4.c_2

class ContractCardBody(
    @c_2("contract_index")
    private val contractIndex: Int,
    @c_2("card_description")
    private val cardDesc: EvmeTecCardDesc,
    @c_2("card_dump")
    private val evmeTecCardDump: EvmeTecCardDump
)
