package co.evmetec.ravkavlib.core;

import androidx.annotation.Keep;

/**
 * Thrown when the stored card data is missing or unusable.
 */
@Keep
public class RKStorageException extends Exception {
    /**
     * OpenTransaction throws this when the stored card dump or card number is missing.
     */
    public RKStorageException() {
    }

    public RKStorageException(String message) {
        super(message);
    }

    public RKStorageException(String message, Throwable cause) {
        super(message, cause);
    }

    public RKStorageException(Throwable cause) {
        super(cause);
    }
}
