package co.evmetec.sdk.network.v1.requests;

import co.evmetec.ravkavlib.core.EvmeTecCardDesc;
import co.evmetec.ravkavlib.core.EvmeTecCardDump;

public class CardDumpRequestBody {
    @P4.c_2("personal_id")
    public String personalId;

    @P4.c_2("card_description")
    public EvmeTecCardDesc cardDescription;

    @P4.c_2("card_dump")
    public EvmeTecCardDump cardDump;
}
