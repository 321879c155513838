package co.evmetec.ravkavlib.core;

/**
 * A call to the remote SAM web service failed or its answer was not usable.
 */
public class RemoteSamWsException extends Exception {
    public RemoteSamWsException(String message) {
        super(message);
    }

    public RemoteSamWsException(String message, Throwable cause) {
        super(message, cause);
    }

    public RemoteSamWsException(Throwable cause) {
        super(cause);
    }
}
