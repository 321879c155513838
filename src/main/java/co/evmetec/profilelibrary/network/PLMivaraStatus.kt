/*
 * Maps a card status reply. Every field is nullable and defaults to null, and inBlackList is an
 * Int rather than a Boolean.
 */
package co.evmetec.profilelibrary.network

import com.google.gson.annotations.SerializedName
import androidx.annotation.Keep

@Keep
class PLMivaraStatus(
    @SerializedName("cardSerial") val cardSerial: String? = null,
    @SerializedName("inBlackList") val inBlackList: Int? = null,
    @SerializedName("shortAccountId") val shortAccountId: String? = null,
    @SerializedName("smartCardType") val smartCardType: String? = null
)
