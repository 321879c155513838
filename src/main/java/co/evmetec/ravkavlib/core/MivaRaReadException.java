package co.evmetec.ravkavlib.core;

/**
 * Reading the card failed: no Calypso application, lost connection or a record that does not decode.
 */
public class MivaRaReadException extends MivaRaException {
    public MivaRaReadException(String message) {
        super(message);
    }

    public MivaRaReadException(Throwable t) {
        super(t);
    }
}
