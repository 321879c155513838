/*
 * Wraps raw record bytes in a ByteArrayBuilder that getReader exposes; copy builds a new record
 * from the builder's current bytes, so the copy gets its own builder.
 */
package app.mivara;

import co.evmetec.ravkavlib.core.ByteArrayBuilder;

public class MivaRaRecord {

    private final ByteArrayBuilder reader;

    public MivaRaRecord(byte[] bytes) {
        ByteArrayBuilder byteArrayBuilder = new ByteArrayBuilder(29);
        this.reader = byteArrayBuilder;
        byteArrayBuilder.appendBytes(bytes, 0, bytes.length);
    }

    public MivaRaRecord copy() {
        return new MivaRaRecord(reader.toByteArray());
    }

    public ByteArrayBuilder getReader() {
        return this.reader;
    }
}
