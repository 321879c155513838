package profile

import P4.c_2
import co.evmetec.profilelibrary.network.EvmeTecCardDesc

class CardProfileRequest (
    @c_2("card_description") private val cardDesc: EvmeTecCardDesc,
    @c_2("profile_code") private val profileCode: String = "45",
)
