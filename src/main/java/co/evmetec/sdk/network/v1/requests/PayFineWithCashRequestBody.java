/*
 * Request body naming a fine by id together with a pin code.
 */
package co.evmetec.sdk.network.v1.requests;

import com.google.gson.annotations.SerializedName;

import androidx.annotation.Keep;

@Keep
public class PayFineWithCashRequestBody {
    @SerializedName("fine_id")
    public Integer fineId;

    @SerializedName("pin_code")
    public String pinCode;
}
