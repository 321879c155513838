/*
 * A checked exception that carries no message, cause or extra fields.
 */
package co.evmetec.sdk.repo;

public class CreditCardMaxUsageExceededException extends Exception {
    public CreditCardMaxUsageExceededException() {
    }
}
