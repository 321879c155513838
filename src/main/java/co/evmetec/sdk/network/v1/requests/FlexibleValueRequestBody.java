/*
 * Request body bundling a card dump, card serial, profile id and flexible stored value. The fields
 * are package-private and only the constructor sets them.
 */
package co.evmetec.sdk.network.v1.requests;

import com.google.gson.annotations.SerializedName;

import co.evmetec.ravkavlib.core.EvmeTecCardDump;

public class FlexibleValueRequestBody {
    @SerializedName("card_dump")
    EvmeTecCardDump cardDump;

    @SerializedName("card_serial")
    long cardSerial;

    @SerializedName("profile_id")
    int profileId;

    /**
     * Held as a long, so it goes out as a whole JSON number with no decimal part.
     */
    @SerializedName("flexible_stored_value")
    long flexibleStoredValue;

    public FlexibleValueRequestBody(EvmeTecCardDump cardDump, long cardSerial, int profileId, long flexibleStoredValue) {
        this.cardSerial = cardSerial;
        this.profileId = profileId;
        this.flexibleStoredValue = flexibleStoredValue;
        this.cardDump = cardDump;
    }
}
