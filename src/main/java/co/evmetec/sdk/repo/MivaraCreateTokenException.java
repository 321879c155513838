/*
 * A checked exception built from a message, a cause or neither. Only the message-and-number
 * constructor sets serverErrorCode, which otherwise stays null.
 */
package co.evmetec.sdk.repo;

public class MivaraCreateTokenException extends Exception {
    public Integer serverErrorCode;

    public MivaraCreateTokenException() {
    }

    public MivaraCreateTokenException(String str) {
        super(str);
    }

    public MivaraCreateTokenException(Throwable th) {
        super(th);
    }

    public MivaraCreateTokenException(String str, int serverErrorCode) {
        super(str);
        this.serverErrorCode = Integer.valueOf(serverErrorCode);
    }
}
