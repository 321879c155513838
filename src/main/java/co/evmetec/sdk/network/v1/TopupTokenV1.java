package co.evmetec.sdk.network.v1;

import P4.c_2;

import androidx.annotation.Keep;

@Keep
public class TopupTokenV1 {
    public static final int CC_ERROR_REFUSE = 4;
    @c_2("topupToken")
    public String topupToken;

    @c_2("transaction_code")
    public Integer transactionCode;

    @c_2("refundInaccessibleCreditValue")
    public Integer refundInaccessibleCreditValue;

    @c_2("cc_error_code")
    public int ccErrorCode;

    @c_2("operator_id")
    public int operatorId;

}
