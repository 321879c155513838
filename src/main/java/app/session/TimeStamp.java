/*
 * Immutable wrapper for one long value, constructible only within app.session.
 */
package app.session;

public final class TimeStamp {
    final long value;

    TimeStamp(long input) {
        value = input;
    }
}
