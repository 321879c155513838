/*
 * Checked exception for a failed contract cancellation, carrying an optional message but never a
 * cause.
 */
package co.evmetec.sdk.repo;

public class CancelContractException extends Exception {
    public CancelContractException() {
    }

    public CancelContractException(String str) {
        super(str);
    }
}
