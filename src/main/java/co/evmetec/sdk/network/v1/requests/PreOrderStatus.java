/*
 * Request body identifying a pre-order by id, with the phone, country code, client key and the
 * status id to report, all as strings.
 */
package co.evmetec.sdk.network.v1.requests;

import com.google.gson.annotations.SerializedName;

import androidx.annotation.Keep;

@Keep
public class PreOrderStatus {
    @SerializedName("country_code")
    public String countryCode;

    @SerializedName("phone")
    public String phone;

    @SerializedName("pre_order_id")
    public String preOrderId;

    @SerializedName("client_key")
    public String clientKey;

    @SerializedName("status_id")
    public String preOrderStatusId;

}
