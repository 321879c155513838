package co.evmetec.sdk.gpay;

import java.util.List;

public class PaymentDataRequest2 {
    @P4.c_2("apiVersion")
    public int apiVersion = 2;
    @P4.c_2("apiVersionMinor")
    public int apiVersionMinor = 0;
    @P4.c_2("merchantInfo")
    public MerchantInfo merchantInfo;
    @P4.c_2("allowedPaymentMethods")
    public List<GPayPaymentMethod> allowedPaymentMethods;
    @P4.c_2("transactionInfo")
    public TransactionInfo transactionInfo;
    @P4.c_2("emailRequired")
    public boolean emailRequired;
    @P4.c_2("shippingAddressRequired")
    public boolean shippingAddressRequired;
    @P4.c_2("shippingAddressParameters")
    public ShippingAddressParameters shippingAddressParameters;
}
