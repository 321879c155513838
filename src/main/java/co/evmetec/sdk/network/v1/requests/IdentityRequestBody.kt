/*
 * Sends a card dump and card description together with a nullable identity number and a nullable
 * flag that marks that number as a passport number.
 */
package co.evmetec.sdk.network.v1.requests

import co.evmetec.ravkavlib.core.EvmeTecCardDesc
import co.evmetec.ravkavlib.core.EvmeTecCardDump
import com.google.gson.annotations.SerializedName

class IdentityRequestBody(
    @SerializedName("card_dump")
    private val cardDump: EvmeTecCardDump,
    @SerializedName("card_description")
    private val cardDescription: EvmeTecCardDesc,
    @SerializedName("id_number")
    private val idNumber: String?,
    @SerializedName("is_passport")
    private val isPassport: Boolean?
)
