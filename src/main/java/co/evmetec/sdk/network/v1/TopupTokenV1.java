/*
 * Top-up token response. transactionCode and refundInaccessibleCreditValue are boxed and stay null
 * when absent, while ccErrorCode and operatorId fall back to 0.
 */
package co.evmetec.sdk.network.v1;

import com.google.gson.annotations.SerializedName;

import androidx.annotation.Keep;

@Keep
public class TopupTokenV1 {
    public static final int CC_ERROR_REFUSE = 4;
    @SerializedName("topupToken")
    public String topupToken;

    @SerializedName("transaction_code")
    public Integer transactionCode;

    @SerializedName("refundInaccessibleCreditValue")
    public Integer refundInaccessibleCreditValue;

    @SerializedName("cc_error_code")
    public int ccErrorCode;

    @SerializedName("operator_id")
    public int operatorId;

}
