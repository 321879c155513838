/*
 * Carries an error message for reporting, optionally with a numeric code or an exception; the
 * String constants are ready-made message texts for callers to pass in.
 */
package co.evmetec.sdk.repo;

import androidx.annotation.Keep;

@Keep
public class HOReportError {
    private String text;
    /**
     * Boxed so that null means no code; only the (text, int) constructor sets it.
     */
    private Integer errorCode;
    /**
     * Set only by the (text, Exception) constructor; with the other two constructors getException
     * returns null.
     */
    private Exception ex;

    public static final String ERROR_AUTH = "error auth";

    public static final String ERROR_WRITE_SERVICE_OPEN_CONNECTION = "write service open connection";
    public static final String ERROR_SYMCOTEC_OPEN_TRANSACTION = "error open transaction in symcotec";

    public static final String ERROR_ADD_MIVARA_ALREADY_EXIST = "error add mivara already exist";
    public static final String ERROR_ADD_MIVARA_GENERAL = "error add mivara";

    public static final String ERROR_CHOOSE_CONTRACT_CATEGORY_NOT_AVAILABLE = "error choose contract category not available";
    public static final String ERROR_CHOOSE_CONTRACT_CATEGORY_MONTHLY_NOT_SOLD = "error choose contract category monthly currently not available";

    public static final String ERROR_SELECT_CONTRACT_FROM_RAKAV_MATCHING_CONTRACT_UNAVILABLE = "error select contract not matching contract";

    public static final String ERROR_SELECT_CONTRACT_FROM_RAKAV_MATCHING_PROFILE_EXPIRED = "error select contract matching profile expire";

    public static final String ERROR_BUY_CONTRACT_MAX_CONTRACT_REACHED = "fail buy contract max contracts reached";
    public static final String ERROR_BUY_CONTRACT_NOT_FOUND = "fail buy contract not found";
    public static final String ERROR_BUY_CONTRACT_INVALID_MONTHLY_CONTRACT_DATES = "fail buy contract Invalid monthly contract dates";

    public static final String ERROR_BUY_CONTRACT_GENERAL =  "fail buy contract";


    public Exception getException() {
        return ex;
    }

    public HOReportError(String text) {
        this.text = text;
    }


    /**
     * With ERROR_BUY_CONTRACT_GENERAL and code 12 this yields "fail buy contract 12"; without a
     * code, including after the (text, Exception) constructor, it yields the text alone.
     */
    public String getMessage() {
        if (errorCode == null) {
            return text;
        } else {
            return text + " " + errorCode;
        }
    }

    public String getText() {
        return text;
    }

    public HOReportError(String text, Exception ex) {
        this.text = text;
        this.ex = ex;
    }

    /**
     * Runs the one-argument constructor first, then boxes code into errorCode; ex stays null.
     */
    public HOReportError(String text, int code) {
        this(text);
        this.errorCode = code;
    }


}
