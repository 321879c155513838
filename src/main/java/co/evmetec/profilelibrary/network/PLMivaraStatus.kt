package co.evmetec.profilelibrary.network

import P4.c_2
import androidx.annotation.Keep

@Keep
class PLMivaraStatus(
    @c_2("cardSerial") val cardSerial: String? = null,
    @c_2("inBlackList") val inBlackList: Int? = null,
    @c_2("shortAccountId") val shortAccountId: String? = null,
    @c_2("smartCardType") val smartCardType: String? = null
)
