/*
 * Checked exception built from either a message or a cause.
 */
package co.evmetec.ravkavlib.core;

public class MivaRaException extends Exception {
    public MivaRaException(String message) {
        super(message);
    }

    public MivaRaException(Throwable t) {
        super(t);
    }
}
