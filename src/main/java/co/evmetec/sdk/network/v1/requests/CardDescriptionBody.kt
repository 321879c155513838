/*
 * Wraps a card description so Gson writes it under the JSON key card_description.
 */
package co.evmetec.sdk.network.v1.requests

import co.evmetec.ravkavlib.core.EvmeTecCardDesc
import com.google.gson.annotations.SerializedName

class CardDescriptionBody(
    @SerializedName("card_description")
    private val cardDesc: EvmeTecCardDesc
)
