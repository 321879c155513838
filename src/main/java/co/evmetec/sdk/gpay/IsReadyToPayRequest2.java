package co.evmetec.sdk.gpay;

import java.util.List;

public class IsReadyToPayRequest2 {
    @P4.c_2("apiVersion")
    public int apiVersion = 2;
    @P4.c_2("apiVersionMinor")
    public int apiVersionMinor = 0;
    @P4.c_2("allowedPaymentMethods")
    public List<GPayPaymentMethod> allowedPaymentMethods;
}
