/*
 * Stand-in helper (no outside code): builds the 29 byte records of a MivaRa (Rav-Kav, Calypso) card in
 * the bit layout that the card library's decoders (EnvironmentDecoder, ContractDecoder, EventDecoder,
 * CounterDecoder) read. The card stand-in, the remote SAM stand-in and tests make card images with it.
 */
package standin;

import java.time.LocalDate;
import java.time.temporal.ChronoUnit;

import co.evmetec.ravkavlib.core.BitCounter;

public final class CardRecords {
    public static final int RECORD_SIZE = 29;
    /** day 0 of the card's dates */
    public static final LocalDate EPOCH = LocalDate.of(1997, 1, 1);

    private CardRecords() {
    }

    public static int day(LocalDate date) {
        return (int) ChronoUnit.DAYS.between(EPOCH, date);
    }

    /** big-endian: value's low length bits at bit position pos */
    static void put(byte[] record, int pos, int length, long value) {
        for (int i = 0; i < length; i++) {
            int bit = (int) (value >> (length - 1 - i)) & 1;
            int at = pos + i;
            if (bit == 1) {
                record[at >> 3] |= (byte) (0x80 >> (at & 7));
            } else {
                record[at >> 3] &= (byte) ~(0x80 >> (at & 7));
            }
        }
    }

    public static long get(byte[] record, int pos, int length) {
        long value = 0;
        for (int i = pos; i < pos + length; i++) {
            value = (value << 1) | ((record[i >> 3] >> (7 - (i & 7))) & 1);
        }
        return value;
    }

    /** birthDate as BCD yyyymmdd (e.g. 0x20050315), 0 for none */
    public static byte[] environment(int issuer, LocalDate issued, LocalDate end, int holderNumber, long birthDate,
                                     int profile1, LocalDate profile1End, int profile2, LocalDate profile2End) {
        byte[] r = new byte[RECORD_SIZE];
        put(r, 3, 12, 376);
        put(r, 15, 8, issuer);
        put(r, 49, 14, day(issued));
        put(r, 63, 14, day(end));
        put(r, 80, 32, birthDate);
        put(r, 156, 30, holderNumber);
        put(r, 186, 6, profile1);
        put(r, 192, 14, profile1End == null ? 0 : day(profile1End));
        put(r, 206, 6, profile2);
        put(r, 212, 14, profile2End == null ? 0 : day(profile2End));
        return r;
    }

    /**
     * A contract: ETT A/B, predefined code, customer profile (0: none) and an end date (null: none);
     * then a filler block up to the authenticator (bits 224..231).
     */
    public static byte[] contract(int provider, int ettA, int ettB, int predefined, int profile,
                                  LocalDate start, LocalDate end, LocalDate sale, int saleDevice) {
        byte[] r = new byte[RECORD_SIZE];
        put(r, 3, 14, ~day(start) & 0x3fff);
        put(r, 17, 8, provider);
        put(r, 27, 3, ettA);
        put(r, 30, 6, ettB);
        put(r, 36, 14, day(sale));
        put(r, 50, 12, saleDevice);
        int pos = 82;
        int bitmap = 0;
        if (end != null) {
            bitmap |= 8;
            put(r, pos, 14, day(end));
            pos += 14;
        }
        if (profile != 0) {
            bitmap |= 64;
            put(r, pos, 6, profile);
            pos += 6;
        }
        put(r, 73, 9, bitmap);
        // block 9: the predefined code
        put(r, pos, 4, 9);
        put(r, pos + 4, 14, predefined);
        pos += 18;
        // empty blocks (type 0), then one skipped block (type 14) that ends at bit 232
        while (232 - pos - 22 > 63) {
            pos += 26;
        }
        put(r, pos, 4, 14);
        put(r, pos + 4, 6, 232 - pos - 22);
        r[28] = (byte) BitCounter.countBits(r);
        return r;
    }

    /**
     * An event: circumstances (1 entry, 2 exit, 13 contract loading, 15 invalidation ...) with transport
     * mean, time, the contract it used, the priorities of the eight contracts (13 and above: not usable),
     * place, line, device and the fare (route system, fare code, debited amount).
     */
    public static byte[] event(int provider, int contractPointer, int transportMean, int circumstances,
                               long epochSeconds, byte[] contractPriorities, int location, int line, int device,
                               int routeSystem, int fareCode, int amount) {
        byte[] r = new byte[RECORD_SIZE];
        put(r, 3, 8, provider);
        put(r, 11, 4, contractPointer);
        put(r, 15, 8, (transportMean << 4) | circumstances);
        put(r, 23, 30, epochSeconds - EPOCH.toEpochDay() * 86400);
        for (int i = 0; i < 8; i++) {
            put(r, 84 + 4 * i, 4, contractPriorities[i]);
        }
        // location, line, device
        put(r, 116, 7, 0x13);
        int pos = 124;
        put(r, pos, 16, location);
        put(r, pos + 16, 16, line);
        put(r, pos + 32, 14, device);
        pos += 46;
        // fare
        put(r, pos, 3, 1);
        put(r, pos + 3, 10, routeSystem);
        put(r, pos + 13, 8, fareCode);
        put(r, pos + 21, 16, amount);
        return r;
    }

    /** the counters record: one 24 bit counter per contract */
    public static byte[] counters(int... values) {
        byte[] r = new byte[RECORD_SIZE];
        for (int i = 0; i < values.length; i++) {
            put(r, i * 24, 24, values[i]);
        }
        return r;
    }
}
