/*
 * Converts between byte arrays and lowercase hexadecimal, two digits per byte with the high nibble
 * first.
 */
package co.evmetec.ravkavlib.core;

/**
 * Bytes to lower case hex and back.
 */
public final class HexCodec {
    private HexCodec() {
    }

    public static String encode(byte[] bytes) {
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            // Masking after the shift drops the sign bits, so 0xAB (byte -85) gives ab.
            sb.append(Character.forDigit((b >> 4) & 0xF, 16)).append(Character.forDigit(b & 0xF, 16));
        }
        return sb.toString();
    }

    public static byte[] decode(String hex) {
        // An odd trailing digit is ignored; a character that is not hex throws
        // NumberFormatException.
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        return bytes;
    }
}
