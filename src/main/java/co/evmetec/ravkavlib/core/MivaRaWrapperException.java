/*
 * Checked exception that only wraps another throwable, as XmlApduParser uses it.
 */
package co.evmetec.ravkavlib.core;

public class MivaRaWrapperException extends Exception {
    public MivaRaWrapperException(Throwable t) {
        super(t);
    }
}
