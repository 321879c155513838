/*
 * Process-wide, in-memory holder of the signed-in user's identifier and token, shared through one
 * lazily created instance.
 */
package session;

/** The signed-in user's identifier and token of the running session. */
public class SessionStore {
    private static SessionStore instance;
    private String userIdentifier;
    private String token;

    /**
     * Synchronized so that threads racing on the first call still end up sharing a single
     * instance.
     */
    public static synchronized SessionStore getInstance() {
        if (instance == null) {
            instance = new SessionStore();
        }
        return instance;
    }

    public void saveUserIdentifier(String userIdentifier) {
        this.userIdentifier = userIdentifier;
    }

    public void saveToken(String token) {
        this.token = token;
    }
}
