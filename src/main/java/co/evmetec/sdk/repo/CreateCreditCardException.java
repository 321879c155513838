package co.evmetec.sdk.repo;

/**
 * Checked exception that is either empty or wraps a cause; there is no message-only form.
 */
public class CreateCreditCardException extends Exception {
    public CreateCreditCardException() {
    }

    public CreateCreditCardException(Throwable th) {
        super(th);
    }
}
