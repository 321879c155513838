/*
 * Counts zero bits over the first 28 bytes of an array: two bytes are masked, one is taken as all
 * zero, and a constant 5 is added to the total.
 */
package co.evmetec.ravkavlib.core;

public class BitCounter {

    // returns the number of zero bits in the byte
    private static int countSetBits(byte v)
    {
        int count = 0;
        // Masking with 0xFF and shifting the unsigned value makes negative bytes end the loop; for
        // example, 0x81 has 2 set bits, so 6 is returned.
        while ((0xFF & v) > 0)
        {
            count += v &1;
            v = (byte) ((0xFF & v) >> 1);
        }

        return 8 - count;
    }

    public static int countBits(byte[] sam) {
        int zeroCount = 0;

        // The array needs at least 28 bytes, or indexing throws.
        for(int i = 0; i < 28; i++) {
            switch (i) {
                case 0:
                    // The byte cast keeps only bits 5 to 7 of the first byte, so 0xFF gives 0xE0
                    // and counts 5 zeros.
                    zeroCount += countSetBits((byte) (sam[i] & 0x1FE0));
                    break;
                case 1:
                    zeroCount += 8;
                    break;
                case 2:
                    zeroCount += countSetBits((byte) (sam[i] & 0x7F));
                    break;
                default:
                    zeroCount += countSetBits((sam[i]));

            }

        }

        zeroCount += 5;

        return zeroCount;
    }
}
