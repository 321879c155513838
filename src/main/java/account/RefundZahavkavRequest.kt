/*
 * Same shape as CreatePredefinedRequest: a card description under card_description, for Gson.
 */
package account

import co.evmetec.ravkavlib.core.EvmeTecCardDesc
import com.google.gson.annotations.SerializedName

class RefundZahavkavRequest(
    @SerializedName("card_description") private val cardDesc: EvmeTecCardDesc
)
