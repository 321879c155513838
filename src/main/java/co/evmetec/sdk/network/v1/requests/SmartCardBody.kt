package co.evmetec.sdk.network.v1.requests

import co.evmetec.ravkavlib.core.EvmeTecCardDesc
import P4.c_2

class SmartCardBody(
    @c_2("contract_index")
    private val contractIndex: Int,
    @c_2("card_description")
    private val cardDesc: EvmeTecCardDesc,
    @c_2("smart_card_type")
    private val smartCardType: String?
)
