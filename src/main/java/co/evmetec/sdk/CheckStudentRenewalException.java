/*
 * A checked exception; the no-argument form leaves its message null.
 */
package co.evmetec.sdk;

import androidx.annotation.Keep;

/**
 * Code shrinking must keep this class and its name.
 */
@Keep
public class CheckStudentRenewalException extends Exception {
    public CheckStudentRenewalException() {
    }

    public CheckStudentRenewalException(String message) {
        super(message);
    }
}
