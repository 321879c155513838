package co.evmetec.sdk.network.v1.models;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class UpdatePhoneTokenParameters {

    /**
     * The phone to update
     */
    @SerializedName("phone")
    public final String phone;

    /**
     * The verification code received via SMS
     */
    @SerializedName("verification_code")
    public final String verificationCode;

    /**
     * The country code of the phone number e.g. (972)
     */
    @SerializedName("country_code")
    public final String countryCode;

    /**
     * Constructor of the parameters
     *
     * @param phone            The phone to update
     * @param verificationCode The verification code received via SMS
     * @param countryCode      The country code of the phone number e.g. (972)
     */
    public UpdatePhoneTokenParameters(String phone, String countryCode, String verificationCode) {
        // The constructor takes countryCode before verificationCode, unlike the field order and
        // the parameter docs. All are Strings, so a swap compiles silently.
        this.phone = phone;
        this.verificationCode = verificationCode;
        this.countryCode = countryCode;
    }
}
