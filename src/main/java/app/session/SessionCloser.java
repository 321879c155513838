package app.session;

import java.io.Closeable;

/**
 * Clears all sessions when closed.
 */
public final class SessionCloser implements Closeable {
    /**
     * Singleton instance.
     */
    static final SessionCloser INSTANCE = new SessionCloser();

    private SessionCloser() {
    }

    /**
     * Closing never marks this instance closed, so each call clears the sessions again.
     */
    @Override
    public void close() {
        SessionManager.clearSessions();
    }
}
