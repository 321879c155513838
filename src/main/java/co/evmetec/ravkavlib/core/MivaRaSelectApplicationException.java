package co.evmetec.ravkavlib.core;

/**
 * The card did not accept the selection of the MivaRa (Calypso) application.
 */
public class MivaRaSelectApplicationException extends Exception {
    public MivaRaSelectApplicationException() {
        super("select application failed");
    }
}
