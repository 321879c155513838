/*
 * A checked exception, without a message, for a failed profile submission request.
 */
package co.evmetec.sdk.repo;

public class SubmitProfileRequestException extends Exception {
    public SubmitProfileRequestException() {
        super();
    }
}
