/*
 * Bundles a contract index with the card description and card dump. Gson serializes them as
 * contract_index, card_description and card_dump, and all three are non-null.
 */
package co.evmetec.sdk.network.v1.requests

import co.evmetec.ravkavlib.core.EvmeTecCardDesc
import co.evmetec.ravkavlib.core.EvmeTecCardDump
import com.google.gson.annotations.SerializedName

class ContractCardBody(
    @SerializedName("contract_index")
    private val contractIndex: Int,
    @SerializedName("card_description")
    private val cardDesc: EvmeTecCardDesc,
    @SerializedName("card_dump")
    private val evmeTecCardDump: EvmeTecCardDump
)
