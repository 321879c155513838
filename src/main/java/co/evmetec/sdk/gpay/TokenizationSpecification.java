package co.evmetec.sdk.gpay;

public class TokenizationSpecification {
    @P4.c_2("type")
    public String type;
    @P4.c_2("parameters")
    public TokenizationParameters parameters;

    public static class TokenizationParameters {
        @P4.c_2("gateway")
        public String gateway;
        @P4.c_2("gatewayMerchantId")
        public String gatewayMerchantId;
    }
}
