/*
 * The result of submitting an SMS login code: a success flag and an error code, where 1 is named
 * as a verification error.
 */
package co.evmetec.sdk.repo;

import androidx.annotation.Keep;

@Keep
public class SmsLoginSendCodeResponse {

    public static final int ERROR_CODE_VERIFICATION_ERROR = 1;
    public boolean isSuccessful;
    public int errorCode;

    @Override
    public String toString() {
        return "SmsLoginSendCodeResponse{isSuccessful=" + this.isSuccessful + ", errorCode=" + this.errorCode + '}';
    }
}
