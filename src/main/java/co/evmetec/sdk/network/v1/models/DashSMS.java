/*
 * Request body with no @SerializedName, so Gson uses the raw field names country_code, phonenumber
 * and text as JSON keys. The private fields have no getters and are only read through
 * serialization.
 */
package co.evmetec.sdk.network.v1.models;

import androidx.annotation.Keep;

@Keep
public class DashSMS {

    private String country_code;
    private String phonenumber;
    private String text;

    public DashSMS(String country_code, String phonenumber, String text) {
        this.country_code = country_code;
        this.phonenumber = phonenumber;
        this.text = text;
    }
}
