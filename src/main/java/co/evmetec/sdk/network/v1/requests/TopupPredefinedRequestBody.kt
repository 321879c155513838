/*
 * Request body that always carries a card serial and may also carry a card dump and a card
 * description, each of which may be null.
 */
package co.evmetec.sdk.network.v1.requests

import androidx.annotation.Keep
import co.evmetec.ravkavlib.core.EvmeTecCardDesc
import co.evmetec.ravkavlib.core.EvmeTecCardDump
import com.google.gson.annotations.SerializedName

@Keep
class TopupPredefinedRequestBody(
        @SerializedName("card_serial")
        val cardSerial: Long,
        @SerializedName("card_dump")
        val cardDump: EvmeTecCardDump?,
        @SerializedName("card_description")
        val cardDesc: EvmeTecCardDesc?,
)
