/*
 * Gson model of how payment data is tokenized: a type plus gateway parameters. The factory fills
 * these with a payment gateway type and the gateway ids.
 */
package co.evmetec.sdk.gpay;

import com.google.gson.annotations.SerializedName;

public class TokenizationSpecification {
    @SerializedName("type")
    public String type;
    @SerializedName("parameters")
    public TokenizationParameters parameters;

    public static class TokenizationParameters {
        @SerializedName("gateway")
        public String gateway;
        @SerializedName("gatewayMerchantId")
        public String gatewayMerchantId;
    }
}
