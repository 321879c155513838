/*
 * Gson model of a saved credit card, with helpers that build a display name, cut the stored digits
 * to at most four and read the text default flag.
 */
package co.evmetec.sdk.network.v1;

import com.google.gson.annotations.SerializedName;

import androidx.annotation.Keep;

@Keep
public class CreditCardV1 {

    /**
     * The isDefault text treated as true; any other value, including null, counts as false.
     */
    private static final String DEFAULT_TRUE = "t";
    @SerializedName("passengersCreditCardId")
    public String passengersCreditCardId;
    @SerializedName("creditCardLastDigits")
    public String creditCardLastDigits;
    @SerializedName("creditCardExpDate")
    public String creditCardExpDate;
    @SerializedName("isDefault")
    public String isDefault = null;
    @SerializedName("creditCompany")
    public String creditCompany;
    @SerializedName("creditCardFirstName")
    public String creditCardFirstName;

    @SerializedName("creditCardLastName")
    public String creditCardLastName;
    @SerializedName("twoFactorAutRequired")
    public boolean twoFactorAuthRequired;

    @SerializedName("mpiHostedPageUrl")
    public String mpiHostedPageUrl;

    @SerializedName("threeDSecureRequired")
    public boolean threeDSecureRequired;
    @SerializedName("creditCardEmail")
    public String creditCardEmail;

    public String getHolderName() {
        return creditCardFirstName + " " + creditCardLastName;
    }

    /**
     * Keeps the last four characters, or the whole string if shorter: "1234567" gives "4567" and
     * "12" gives "12". Expects creditCardLastDigits to be non-null.
     */
    public String getLast4Digits() {
        return creditCardLastDigits.substring(Math.max(0, creditCardLastDigits.length() - 4), creditCardLastDigits.length());
    }

    /**
     * Calls equals on the constant, so a null isDefault returns false rather than throwing.
     */
    public boolean isDefault() {
        return DEFAULT_TRUE.equals(isDefault);
    }
}
