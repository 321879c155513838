/*
 * Base session type whose methods do nothing or return fixed empty sentinels; the constructor
 * accepts only the shared EMPTY_KEY instance.
 */
package app.session;

public class SessionBase {
    static final SessionKey EMPTY_KEY = new SessionKey("", Long.MIN_VALUE);
    static final TimeStamp EMPTY_TIMESTAMP = new TimeStamp(Long.MIN_VALUE);

    protected SessionBase(SessionKey sessionKey) {
        // Compares references, so even a new SessionKey with equal fields throws AssertionError;
        // only EMPTY_KEY itself passes.
        if (sessionKey != EMPTY_KEY)
            throw new AssertionError("nope");
    }

    protected void setSessionKey(SessionKey sessionKey) {
    }

    protected SessionKey createSessionKey(String id, long time) {
        return EMPTY_KEY;
    }

    protected void storeSessionKey(String reason, SessionKey sessionKey) {
    }

    protected void setTimestamp(TimeStamp stamp) {
    }

    protected TimeStamp getTimestamp() {
        return EMPTY_TIMESTAMP;
    }

    protected void removeSession(String reason) {
    }

    protected void clearSessions() {
    }
}
