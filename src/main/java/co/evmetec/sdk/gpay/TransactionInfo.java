package co.evmetec.sdk.gpay;

public class TransactionInfo {
    @P4.c_2("totalPrice")
    public String totalPrice;
    @P4.c_2("totalPriceStatus")
    public String totalPriceStatus;
    @P4.c_2("countryCode")
    public String countryCode;
    @P4.c_2("currencyCode")
    public String currencyCode;
    @P4.c_2("checkoutOption")
    public String checkoutOption;
}
