/*
 * Checked exception with no message or cause, named for a cancelled payment request.
 */
package co.evmetec.sdk.repo;

public class BitExceptionUserCancelledPaymentRequest extends Exception {
    public BitExceptionUserCancelledPaymentRequest() {
    }
}
