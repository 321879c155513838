/*
 * Immutable request body pairing a phone number and country code with a client key, which Gson
 * turns into JSON.
 */
package co.evmetec.sdk.network.v1.models;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import com.google.gson.annotations.SerializedName;

@Keep
public class DashPhone {
    @SerializedName("phone")
    public final String phone;

    @SerializedName("countryCode")
    public final String countryCode;

    @SerializedName("clientKey")
    public final String clientKey;

    /**
     * The parameters come in the order phone, clientKey, countryCode, which differs from the field
     * order. All three are Strings, so passing them in the wrong order compiles without error and
     * silently swaps values.
     */
    public DashPhone(final String phone, final String clientKey, final String countryCode) {
        this.phone = phone;
        this.clientKey = clientKey;
        this.countryCode = countryCode;
    }

    @NonNull
    @Override
    public String toString() {
        return "phone "+this.phone+" countryCode "+this.countryCode+" clientKey "+this.clientKey;
    }
}
