package co.evmetec.sdk.network.v1.requests;

import androidx.annotation.Keep;

import co.evmetec.ravkavlib.core.EvmeTecCardDump;

@Keep
public class Token3dsRequestBody {
    @P4.c_2("contract_id")
    public int contract_id;

    @P4.c_2("holderNumber")
    public long holderNumber;

    @P4.c_2("creditCardToken")
    public String creditCardToken;

    @P4.c_2("creditCardExpDate")
    public String creditCardExpireDate;

    @P4.c_2("cardType")
    public String cardType;

    @P4.c_2("issuerCreditCompany")
    public String issuerCreditCompany;

    @P4.c_2("card_dump")
    public EvmeTecCardDump cardDump;
}
