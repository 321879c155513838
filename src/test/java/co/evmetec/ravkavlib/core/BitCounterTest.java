package co.evmetec.ravkavlib.core;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class BitCounterTest {
    @Test
    public void countsTheZeroBitsOfAContractRecordAsItsAuthenticator() {
        // An all-zero record counts 28 bytes of eight zero bits each (224), plus 5, which gives
        // 229.
        byte[] record = new byte[29];
        // byte 0 counts only its top three bits, byte 1 always counts 8, byte 2 its low seven bits
        assertEquals(8 + 8 + 8 + 25 * 8 + 5, BitCounter.countBits(record));
        java.util.Arrays.fill(record, (byte) 0xFF);
        // With all bits set, byte 0 keeps its five masked bits, byte 1 its 8, byte 2 its masked
        // top bit, and the 5 stays.
        assertEquals(5 + 8 + 1 + 5, BitCounter.countBits(record));
        record = new byte[29];
        record[0] = 0x1F;      // masked away: still eight zero bits
        record[2] = (byte) 0x80; // masked away too
        record[3] = 0x0F;      // four ones
        record[28] = (byte) 0xFF; // past the 28 counted bytes
        assertEquals(8 + 8 + 8 + 4 + 24 * 8 + 5, BitCounter.countBits(record));
    }
}
