/*
 * Checked exception with no message or cause; its type alone is the signal.
 */
package co.evmetec.sdk.repo;

public class AuthException extends Exception {
    public AuthException() {
    }
}
