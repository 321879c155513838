/*
 * The response of a predefined top-up or purchase call. It holds a nullable server error, a
 * primitive error code and two messages, plus named constants for the codes these fields may
 * carry.
 */
package co.evmetec.sdk.repo;

import androidx.annotation.Keep;

@Keep
public class TopupPredefinedResponseRepo {
    public static final int NEED_PM = 111;
    public static final int BIT_USER_CANCELLED_PAYMENT_REQUEST = 82;
    public static final int PROFILE_LIMIT = 121;

    /**
     * Zero means no error, and zero is also the default value of error, so a response whose error
     * was never filled in reads as no error.
     */
    public static final int PURCHASE_MIVARA_NO_ERROR = 0;
    /**
     * The purchase error codes are sparse and not grouped by value, so compare them against the
     * named constants rather than against numeric ranges.
     */
    public static final int PURCHASE_MIVARA_ERROR_CREATE_CREDIT_CARD_TOKEN = 1;
    public static final int PURCHASE_MIVARA_ERROR_CREATE_MIVARA_TOKEN = 2;
    public static final int PURCHASE_MIVARA_ERROR_OPEN_MIVARA_TRANSACTION = 3;
    public static final int PURCHASE_MIVARA_ERROR_STORED_CREDIT_CARD = 5;
    public static final int PURCHASE_MIVARA_ERROR_FETCH_DEFAULT_CREDIT_CARD = 6;
    public static final int PURCHASE_MIVARA_ERROR_MAG_CREDIT_CARD = 7;
    public static final int PURCHASE_MIVARA_ERROR_POS_BUDGET = 8;
    public static final int PURCHASE_MIVARA_ERROR_PIN_CODE = 9;
    public static final int PURCHASE_MIVARA_ERROR_CONTRACT_NOT_FOUND = 11;
    public static final int PURCHASE_MIVARA_ERROR_MAX_CC_USAGE_EXCEEDED = 12;
    public static final int PURCHASE_MIVARA_ERROR_VALIDATE_PIN_CODE = 13;
    public static final int PURCHASE_MIVARA_ERROR_MISSING_PIN_CODE = 14;
    public static final int PURCHASE_MIVARA_ERROR_MISSING_CREDIT_CARD = 21;
    public static final int PURCHASE_MIVARA_ERROR_CONFIRM_SDK_APP = 41;
    public static final int PURCHASE_MIVARA_ERROR_APP_MAKE_PAYMENT = 51;
    public static final int PURCHASE_MIVARA_ERROR_STORED_CREDIT_CARD_REFUSE = 31;
    public static final int PURCHASE_MIVARA_ERROR_INVALID_MONTHLY_CONTRACT_DATES = 46;
    public static final int PURCHASE_MIVARA_ERROR_FAIL_ASSIGN_MIVARA_TO_PHONE = 61;
    public static final int PURCHASE_MIVARA_ERROR_SERVER_CREATE_CREDIT_GUARD_SESSION = 71;

    /**
     * Boxed so that null can mean no server error was given, unlike error, which always holds an
     * int.
     */
    public Integer serverError;
    public int error;
    public String errorMsg, errorMsg2;


}
