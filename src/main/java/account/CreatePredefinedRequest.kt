/*
 * Gson body that carries a card description under the card_description key.
 */
package account

import co.evmetec.ravkavlib.core.EvmeTecCardDesc
import com.google.gson.annotations.SerializedName

class CreatePredefinedRequest(
    @SerializedName("card_description") private val cardDesc: EvmeTecCardDesc
)
