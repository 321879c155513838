/*
 * Immutable request body that Gson serializes, carrying a phone, country code, verification code
 * and client key.
 */
package co.evmetec.sdk.network.v1.models;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class DashTokenParameters {

    @SerializedName("phone")
    public final String phone;

    @SerializedName("verificationCode")
    public final String verificationCode;

    @SerializedName("clientKey")
    public final String clientKey;

    @SerializedName("countryCode")
    public final String countryCode;

    /**
     * The constructor takes phone, countryCode, verificationCode, clientKey in that order, which
     * differs from the field order. With four String parameters, a mix-up compiles without error
     * and sends values under the wrong keys.
     */
    public DashTokenParameters(final String phone, final String countryCode, final String verificationCode, final String clientKey) {
        this.phone = phone;
        this.verificationCode = verificationCode;
        this.clientKey = clientKey;
        this.countryCode = countryCode;
    }

}
