/*
 * Checked exception declared by confirmSdkApp, with an optional message or wrapped cause.
 */
package co.evmetec.sdk.repo;

public class ConfirmSdkAppException extends Exception {
    public ConfirmSdkAppException() {
    }

    public ConfirmSdkAppException(String str) {
        super(str);
    }

    public ConfirmSdkAppException(Throwable th) {
        super(th);
    }
}
