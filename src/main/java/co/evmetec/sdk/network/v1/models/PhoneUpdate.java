/*
 * Immutable request body pairing a phone number with a country code, sent under the snake_case
 * keys phone and country_code. toString prints both values.
 */
package co.evmetec.sdk.network.v1.models;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import com.google.gson.annotations.SerializedName;

@Keep
public class PhoneUpdate {
    @SerializedName("phone")
    public final String phone;

    @SerializedName("country_code")
    public final String countryCode;

    /**
     * Both parameters are Strings, so swapping phone and countryCode compiles but sends the values
     * under the wrong keys.
     */
    public PhoneUpdate(final String phone, final String countryCode) {
        this.phone = phone;
        this.countryCode = countryCode;
    }

    @NonNull
    @Override
    public String toString() {
        return "phone "+phone+" countryCode "+countryCode;
    }
}
