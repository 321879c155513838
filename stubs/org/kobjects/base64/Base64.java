/*
 * Stand-in for org.kobjects.base64.Base64 of the ksoap2-android distribution (not served by any registry).
 * Holds the one member the card library calls.
 */
package org.kobjects.base64;

public final class Base64 {
    private Base64() {
    }

    public static String encode(byte[] data) {
        return java.util.Base64.getEncoder().encodeToString(data);
    }
}
