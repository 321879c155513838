/*
 * Checked exception for payment failures. Public fields hold a server error code and two error
 * texts, set by whoever throws it.
 */
package co.evmetec.sdk;

import androidx.annotation.Keep;

@Keep
public class MakePaymentException extends Exception {

    /**
     * None of the constructors sets these fields, so they stay null unless assigned.
     */
    public Integer serverError;
    public String serverErrorText1;
    public String serverErrorText2;

    public MakePaymentException() {
    }

    public MakePaymentException(String message) {
        super(message);
    }

    public MakePaymentException(String message, Throwable cause) {
        super(message, cause);
    }

    public MakePaymentException(Throwable cause) {
        super(cause);
    }
}
