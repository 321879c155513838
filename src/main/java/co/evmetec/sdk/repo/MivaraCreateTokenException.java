package co.evmetec.sdk.repo;

public class MivaraCreateTokenException extends Exception {
    public MivaraCreateTokenException() {
    }

    public MivaraCreateTokenException(String str) {
        super(str);
    }

    public MivaraCreateTokenException(Throwable th) {
        super(th);
    }
}
