/*
 * Checked exception for a failed top-up cancellation; it carries either a message or a wrapped
 * cause, never both.
 */
package co.evmetec.sdk.repo;

public class CancelTopupException extends Exception {
    public CancelTopupException() {
    }

    public CancelTopupException(String str) {
        super(str);
    }

    public CancelTopupException(Throwable th) {
        super(th);
    }
}
