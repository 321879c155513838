package co.evmetec.sdk.network.v1.requests

import co.evmetec.ravkavlib.core.EvmeTecCardDesc
import P4.c_2

class CardDescriptionBody(
    @c_2("card_description")
    private val cardDesc: EvmeTecCardDesc
)
