/*
 * Gson model of shipping address limits: the allowed country codes and whether a phone number is
 * required.
 */
package co.evmetec.sdk.gpay;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ShippingAddressParameters {
    @SerializedName("allowedCountryCodes")
    public List<String> allowedCountryCodes;
    @SerializedName("phoneNumberRequired")
    public boolean phoneNumberRequired;
}
