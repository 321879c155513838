/*
 * Two-byte status words, and successStatus is what RemoteInterceptor compares the last two
 * response bytes against.
 */
package co.evmetec.ravkavlib.core;

public class StatusWords {
    public static final byte[] successStatus = {(byte) -112, (byte) 0};
    public static final byte[] unknownErrorStatus = {(byte) 111, (byte) 0};
    public static final byte[] notSupportedStatus = {(byte) 109, (byte) 0};
}
