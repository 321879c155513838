/*
 * Request body for the stored value refund check, pairing the card description with a profile code
 * that has a fixed default.
 */
package profile

import com.google.gson.annotations.SerializedName
import co.evmetec.profilelibrary.network.EvmeTecCardDesc

class CardProfileRequest (
    @SerializedName("card_description") private val cardDesc: EvmeTecCardDesc,
    @SerializedName("profile_code") private val profileCode: String = "45",
)
