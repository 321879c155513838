/*
 * Gson model of the full payment data request, with the version fields defaulting to 2.0. The
 * factory fills merchant, methods, transaction info and emailRequired. The shipping fields keep
 * false and null unless a caller sets them.
 */
package co.evmetec.sdk.gpay;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PaymentDataRequest2 {
    @SerializedName("apiVersion")
    public int apiVersion = 2;
    @SerializedName("apiVersionMinor")
    public int apiVersionMinor = 0;
    @SerializedName("merchantInfo")
    public MerchantInfo merchantInfo;
    @SerializedName("allowedPaymentMethods")
    public List<GPayPaymentMethod> allowedPaymentMethods;
    @SerializedName("transactionInfo")
    public TransactionInfo transactionInfo;
    @SerializedName("emailRequired")
    public boolean emailRequired;
    @SerializedName("shippingAddressRequired")
    public boolean shippingAddressRequired;
    @SerializedName("shippingAddressParameters")
    public ShippingAddressParameters shippingAddressParameters;
}
