/*
 * Gson model of the ready-to-pay check. The version defaults to 2.0, so only the allowed payment
 * methods need to be set.
 */
package co.evmetec.sdk.gpay;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class IsReadyToPayRequest2 {
    @SerializedName("apiVersion")
    public int apiVersion = 2;
    @SerializedName("apiVersionMinor")
    public int apiVersionMinor = 0;
    @SerializedName("allowedPaymentMethods")
    public List<GPayPaymentMethod> allowedPaymentMethods;
}
