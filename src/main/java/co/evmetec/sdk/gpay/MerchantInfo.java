/*
 * Gson model of the merchant block; the factory sets only the name.
 */
package co.evmetec.sdk.gpay;

import com.google.gson.annotations.SerializedName;

public class MerchantInfo {
    @SerializedName("merchantName")
    public String merchantName;
}
