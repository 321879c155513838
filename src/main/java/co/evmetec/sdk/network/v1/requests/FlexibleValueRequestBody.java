package co.evmetec.sdk.network.v1.requests;

import co.evmetec.ravkavlib.core.EvmeTecCardDump;

public class FlexibleValueRequestBody {
    @P4.c_2("card_dump")
    EvmeTecCardDump cardDump;

    @P4.c_2("card_serial")
    long cardSerial;

    @P4.c_2("profile_id")
    int profileId;

    @P4.c_2("flexible_stored_value")
    long flexibleStoredValue;

    public FlexibleValueRequestBody(EvmeTecCardDump cardDump, long cardSerial, int profileId, long flexibleStoredValue) {
        this.cardSerial = cardSerial;
        this.profileId = profileId;
        this.flexibleStoredValue = flexibleStoredValue;
        this.cardDump = cardDump;
    }
}
