/*
 * Request body combining a contract id and holder number with credit card token, expiry, card type
 * and issuer, plus a card dump; the caller sets all of these public fields.
 */
package co.evmetec.sdk.network.v1.requests;

import com.google.gson.annotations.SerializedName;

import androidx.annotation.Keep;

import co.evmetec.ravkavlib.core.EvmeTecCardDump;

@Keep
public class Token3dsRequestBody {
    @SerializedName("contract_id")
    public int contract_id;

    @SerializedName("holderNumber")
    public long holderNumber;

    @SerializedName("creditCardToken")
    public String creditCardToken;

    @SerializedName("creditCardExpDate")
    public String creditCardExpireDate;

    @SerializedName("cardType")
    public String cardType;

    @SerializedName("issuerCreditCompany")
    public String issuerCreditCompany;

    @SerializedName("card_dump")
    public EvmeTecCardDump cardDump;
}
