/*
 * Pairs a contract index and card description with a nullable smart card type string in a
 * Gson-serialized request.
 */
package co.evmetec.sdk.network.v1.requests

import co.evmetec.ravkavlib.core.EvmeTecCardDesc
import com.google.gson.annotations.SerializedName

class SmartCardBody(
    @SerializedName("contract_index")
    private val contractIndex: Int,
    @SerializedName("card_description")
    private val cardDesc: EvmeTecCardDesc,
    @SerializedName("smart_card_type")
    private val smartCardType: String?
)
