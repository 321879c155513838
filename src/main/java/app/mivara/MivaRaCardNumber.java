/*
 * Card result that keeps a serial number built from raw bytes as a big-endian long.
 */
package app.mivara;

import java.nio.ByteBuffer;

public class MivaRaCardNumber extends CardReadResult {
    private long serial;

    public MivaRaCardNumber(int recordNumber) {
        super(recordNumber);
        this.serial = 0L;
    }

    public void setSerial(byte[] bytes) {
        // Uses at most the first 8 bytes, e.g. {1, 2} becomes 258 and nine bytes drop the last
        // one.
        int min = Math.min(bytes.length, 8);
        // Right-align the bytes in an 8-byte zero-padded buffer
        byte[] padded = new byte[8];
        System.arraycopy(bytes, 0, padded, 8 - min, min);
        this.serial = ByteBuffer.wrap(padded).getLong();
    }

    public long getSerial() {
        return this.serial;
    }
}
