/*
 * Immutable pair of a name and expiry, constructible only inside app.session.
 */
package app.session;

public final class SessionKey {
    final String name;
    final long expiry;

    SessionKey(String name, long expiry) {
        this.name = name;
        this.expiry = expiry;
    }
}
