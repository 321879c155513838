/*
 * Checked exception for a refund eligibility check, carrying a message or cause and optionally a
 * numeric result code.
 */
package co.evmetec.sdk.repo;

public class CheckForRefundEligibiltyException extends Exception {
    /**
     * Stays null unless the message-and-int constructor is used, which boxes the code.
     */
    public Integer resultCode;

    public CheckForRefundEligibiltyException() {
    }

    public CheckForRefundEligibiltyException(String str) {
        super(str);
    }

    public CheckForRefundEligibiltyException(Throwable th) {
        super(th);
    }

    public CheckForRefundEligibiltyException(String str, int i) {
        super(str);
        this.resultCode = Integer.valueOf(i);
    }
}
