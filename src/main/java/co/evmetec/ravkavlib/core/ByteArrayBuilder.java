/*
 * Growable byte buffer: appends copy into a backing array that grows when full, count marks the
 * filled part, and toByteArray returns a copy of just those bytes.
 */
package co.evmetec.ravkavlib.core;

public final class ByteArrayBuilder {
    private byte[] buffer;
    private int count;

    public ByteArrayBuilder(int capacity) {
        if (capacity < 0) {
            throw new IllegalArgumentException("Buffer capacity may not be negative");
        }
        buffer = new byte[capacity];
    }

    private void grow(int totalCapacity) {
        // Doubles the capacity, or grows to the exact size needed when that is larger; e.g. 256
        // bytes with 500 needed gives 512, and capacity 0 takes the needed size.
        int newCapacity = Math.max(buffer.length << 1, totalCapacity);
        byte[] newbuf = new byte[newCapacity];
        System.arraycopy(buffer, 0, newbuf, 0, count);
        buffer = newbuf;
    }

    /**
     * The backing array is kept, so later appends overwrite the old bytes.
     */
    public void reset() {
        count = 0;
    }

    public void appendByte(int value) {
        int newCount = count + 1;
        if (newCount > buffer.length) {
            grow(newCount);
        }
        // Only the low 8 bits of the int are stored.
        buffer[count] = (byte)value;
        count = newCount;
    }

    /**
     * A null array is ignored. A range outside the array, including one where offset plus length
     * overflows, throws. A zero length changes nothing.
     */
    public void appendBytes(byte[] values, int offset, int length) {
        if (values == null) {
            return;
        } else if ((offset < 0)
                || (offset > values.length)
                || (length < 0)
                || ((offset + length) < 0)
                || ((offset + length) > values.length)) {
            throw new IndexOutOfBoundsException();
        } else if (length == 0) {
            return;
        }
        int newCount = count + length;
        if (newCount > buffer.length) {
            grow(newCount);
        }
        System.arraycopy(values, offset, buffer, count, length);
        count = newCount;
    }


    public int getCount() {
        return count;
    }

    /**
     * Returns a new array of exactly count bytes, so later appends do not change it.
     */
    public byte[] toByteArray() {
        byte[] newbuf = new byte[count];
        if (count > 0) {
            System.arraycopy(buffer, 0, newbuf, 0, count);
        }
        return newbuf;
    }

}
