/*
 * Request body carrying a card's details, token values and holder data, written out by Gson under
 * the SerializedName keys. The constructor fixes eleven final fields, and the two 3-D Secure
 * fields are the only ones that can change afterwards, through their setters. The class has no
 * getters, so its values are read back only by reflection, as Gson does.
 */
package co.evmetec.sdk.network.v1;

import com.google.gson.annotations.SerializedName;

import androidx.annotation.Keep;

@Keep
public class CreditDetailsV1 {

    @SerializedName("creditCardLastDigits")
    private final String creditCardLastDigits;
    @SerializedName("creditCardExpDate")
    private final String creditCardExpDate;
    @SerializedName("creditCardToken")
    private final String creditCardToken;
    @SerializedName("creditCardTokenTelofun")
    private final String creditCardTokenTelofun;
    @SerializedName("creditCompany")
    private final String creditCompany;
    @SerializedName("firstName")
    private final String firstName;
    @SerializedName("lastName")
    private final String lastName;
    @SerializedName("email")
    private final String email;
    /**
     * The JSON key is id, while the Java field is idNumber.
     */
    @SerializedName("id")
    private final String idNumber;
    @SerializedName("cardType")
    private final String cardType;
    @SerializedName("issuerCreditCompany")
    private final String issuerCreditCompany;
    /**
     * Null until setAuth3DS is called; under Gson's default settings a null value leaves the key
     * out.
     */
    @SerializedName("auth3DS")
    private String auth3DS;
    /**
     * False until setVerified3DS(true) is called, and Gson writes it either way, since a primitive
     * is never null.
     */
    @SerializedName("verified3DS")
    private boolean verified3DS;

    public CreditDetailsV1(String creditCardLastDigits, String creditCardExpDate, String creditCardToken,
                           String creditCardTokenTelofun, String creditCompany, String firstName, String lastName,
                           String email, String idNumber, String cardType, String issuerCreditCompany) {
        this.creditCardLastDigits = creditCardLastDigits;
        this.creditCardExpDate = creditCardExpDate;
        this.creditCardToken = creditCardToken;
        this.creditCardTokenTelofun = creditCardTokenTelofun;
        this.creditCompany = creditCompany;
        this.firstName = firstName;
        this.lastName = lastName;
        this.email = email;
        this.idNumber = idNumber;
        this.cardType = cardType;
        this.issuerCreditCompany = issuerCreditCompany;
    }


    public void setAuth3DS(String auth3DS) {
        this.auth3DS = auth3DS;
    }

    public void setVerified3DS(boolean verified3DS) {
        this.verified3DS = verified3DS;
    }
}
