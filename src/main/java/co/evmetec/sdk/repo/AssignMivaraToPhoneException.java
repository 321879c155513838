/*
 * Checked exception declared by assignMivaraToPhone, optionally wrapping the underlying cause.
 */
package co.evmetec.sdk.repo;

public class AssignMivaraToPhoneException extends Exception {
    public AssignMivaraToPhoneException() {
    }

    public AssignMivaraToPhoneException(Throwable th) {
        super(th);
    }
}
