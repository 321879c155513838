/*
 * Holds a payment-link response that Gson fills from JSON, pairing a reference key with the link,
 * and prints both in toString.
 */
package co.evmetec.sdk.network.v1.models;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class BitPaymentLink {

    @SerializedName("reference_key")
    public String referenceKey;

    /**
     * The Java name link stands for the JSON key application_scheme_android, so renaming the field
     * leaves the wire format unchanged.
     */
    @SerializedName("application_scheme_android")
    public String link;

    @Override
    public String toString() {
        return "BitPaymentLink{" +
                "referenceKey='" + referenceKey + '\'' +
                ", link='" + link + '\'' +
                '}';
    }
}
