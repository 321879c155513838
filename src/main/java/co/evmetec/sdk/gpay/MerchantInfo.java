package co.evmetec.sdk.gpay;

public class MerchantInfo {
    @P4.c_2("merchantName")
    public String merchantName;
}
