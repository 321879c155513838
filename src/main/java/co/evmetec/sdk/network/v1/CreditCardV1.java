package co.evmetec.sdk.network.v1;

import P4.c_2;

import androidx.annotation.Keep;

@Keep
public class CreditCardV1 {

    private static final String DEFAULT_TRUE = "t";
    @c_2("passengersCreditCardId")
    public String passengersCreditCardId;
    @c_2("creditCardLastDigits")
    public String creditCardLastDigits;
    @c_2("creditCardExpDate")
    public String creditCardExpDate;
    @c_2("isDefault")
    public String isDefault = null;
    @c_2("creditCompany")
    public String creditCompany;
    @c_2("creditCardFirstName")
    public String creditCardFirstName;

    @c_2("creditCardLastName")
    public String creditCardLastName;
    @c_2("twoFactorAutRequired")
    public boolean twoFactorAuthRequired;

    @c_2("mpiHostedPageUrl")
    public String mpiHostedPageUrl;

    @c_2("threeDSecureRequired")
    public boolean threeDSecureRequired;
    @c_2("creditCardEmail")
    public String creditCardEmail;

    public String getHolderName() {
        return creditCardFirstName + " " + creditCardLastName;
    }

    public String getLast4Digits() {
        return creditCardLastDigits.substring(Math.max(0, creditCardLastDigits.length() - 4), creditCardLastDigits.length());
    }

    public boolean isDefault() {
        return DEFAULT_TRUE.equals(isDefault);
    }
}
