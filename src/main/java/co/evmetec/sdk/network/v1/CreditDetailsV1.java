package co.evmetec.sdk.network.v1;

import P4.c_2;

import androidx.annotation.Keep;

@Keep
public class CreditDetailsV1 {

    @c_2("creditCardLastDigits")
    private final String creditCardLastDigits;
    @c_2("creditCardExpDate")
    private final String creditCardExpDate;
    @c_2("creditCardToken")
    private final String creditCardToken;
    @c_2("creditCardTokenTelofun")
    private final String creditCardTokenTelofun;
    @c_2("creditCompany")
    private final String creditCompany;
    @c_2("firstName")
    private final String firstName;
    @c_2("lastName")
    private final String lastName;
    @c_2("email")
    private final String email;
    @c_2("id")
    private final String idNumber;
    @c_2("cardType")
    private final String cardType;
    @c_2("issuerCreditCompany")
    private final String issuerCreditCompany;
    @c_2("auth3DS")
    private String auth3DS;
    @c_2("verified3DS")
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
