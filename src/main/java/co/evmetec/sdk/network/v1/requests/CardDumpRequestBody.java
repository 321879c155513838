/*
 * Request body sending a personal id together with a card description and a full card dump; the
 * caller sets all three public fields.
 */
package co.evmetec.sdk.network.v1.requests;

import com.google.gson.annotations.SerializedName;

import co.evmetec.ravkavlib.core.EvmeTecCardDesc;
import co.evmetec.ravkavlib.core.EvmeTecCardDump;

public class CardDumpRequestBody {
    @SerializedName("personal_id")
    public String personalId;

    @SerializedName("card_description")
    public EvmeTecCardDesc cardDescription;

    @SerializedName("card_dump")
    public EvmeTecCardDump cardDump;
}
