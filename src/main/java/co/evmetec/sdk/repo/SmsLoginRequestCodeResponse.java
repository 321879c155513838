/*
 * The result of requesting an SMS login code: a success flag plus an error value that callers
 * compare with the two constants.
 */
package co.evmetec.sdk.repo;

import androidx.annotation.Keep;

@Keep
public class SmsLoginRequestCodeResponse {

    public static final int ERROR_ALREADY_EXISTS = 3;
    public static final int ERROR_TO_MANY_LOGINS = 1;
    public boolean isSuccessful;
    public int error;

    @Override
    public String toString() {
        // Formats both fields into one string for logging.
        return "SmsLoginRequestCodeResponse{isSuccessful=" + this.isSuccessful + ", error=" + this.error + '}';
    }


}
