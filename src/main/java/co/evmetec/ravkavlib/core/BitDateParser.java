package co.evmetec.ravkavlib.core;

import java.util.Calendar;
import java.util.TimeZone;

/**
 * Reads the big-endian bit fields of a card record and turns the card's dates (days or seconds since
 * 1997-01-01, birth dates as BCD yyyymmdd) into epoch milliseconds.
 */
public abstract class BitDateParser {
    /** 1997-01-01 00:00 UTC, day 0 of the card's dates */
    public static final long EPOCH_MS = 852076800000L;
    private static final long DAY_MS = 86400000L;

    /** reads length bits (up to 64) from bit position pos; bits past the end of data read as 0 */
    protected long readBits(byte[] data, int pos, int length) {
        long value = 0;
        for (int i = pos; i < pos + length; i++) {
            int byteIndex = i >> 3;
            int bit = byteIndex < data.length ? (data[byteIndex] >> (7 - (i & 7))) & 1 : 0;
            value = (value << 1) | bit;
        }
        return value;
    }

    /** reads width bits at byteIndex, where bitsLeft bits of that byte are still unread */
    protected long readBitsAt(byte[] data, int byteIndex, int bitsLeft, int width) {
        return readBits(data, byteIndex * 8 + 8 - bitsLeft, width);
    }

    /** start of day number days, in UTC or in the device's time zone */
    protected long parseDateTime(long days, boolean utc) {
        if (utc) {
            return EPOCH_MS + days * DAY_MS;
        }
        Calendar cal = Calendar.getInstance();
        cal.clear();
        cal.set(1997, Calendar.JANUARY, 1);
        cal.add(Calendar.DAY_OF_YEAR, (int) days);
        return cal.getTimeInMillis();
    }

    /** day number days, its start or (endOfDay) its last millisecond */
    protected long computeEpochMillis(long days, boolean utc, boolean endOfDay) {
        return endOfDay ? parseDateTime(days + 1, utc) - 1 : parseDateTime(days, utc);
    }

    /** seconds since 1997-01-01 00:00 UTC; 0 (no time) stays 0 */
    protected long parseDateSeconds(long seconds) {
        return seconds == 0 ? 0 : EPOCH_MS + seconds * 1000;
    }

    /** a BCD yyyymmdd date at 00:00 UTC, null for none */
    protected Long toDate(long bcd) {
        if (bcd == 0) {
            return null;
        }
        int[] digits = new int[8];
        for (int i = 7; i >= 0; i--) {
            digits[i] = (int) (bcd & 0xF);
            bcd >>= 4;
        }
        int year = digits[0] * 1000 + digits[1] * 100 + digits[2] * 10 + digits[3];
        int month = digits[4] * 10 + digits[5];
        int day = digits[6] * 10 + digits[7];
        Calendar cal = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        cal.clear();
        cal.set(year, month - 1, day);
        return cal.getTimeInMillis();
    }
}
