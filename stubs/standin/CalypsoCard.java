/*
 * Stand-in for the MivaRa card itself, the Calypso card behind android.nfc.Tag / IsoDep: answers the APDUs
 * that the card library sends (select application, read record, open secure session, update record,
 * append record, close secure session) from a card image of records, and applies the records written
 * in a secure session when the session closes. A test or a run makes the image (see CardRecords) and
 * lays the card on the reader with tag(); under Robolectric a shadow of IsoDep hands each APDU to of(tag).
 * A card image can also be a text file (read(), image()): "serial <hex>", then one line per file, its READ
 * RECORD P2 and its records, all hex.
 */
package standin;

import android.nfc.Tag;
import android.nfc.tech.TagTechnology;
import android.os.Bundle;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class CalypsoCard {
    /** files by the P2 of their READ RECORD (short file id << 3 | 4) */
    public static final int ENVIRONMENT = 0x3C;
    public static final int CONTRACTS = 0x4C;
    public static final int EVENTS = 0x44;
    public static final int SPECIAL_EVENTS = 0xEC;
    public static final int COUNTERS = 0xCC;
    public static final int CONTRACT_LIST = 0xF4;

    private static final byte[] AID = "1TIC.ICA".getBytes();
    private static final byte[] OK = {(byte) 0x90, 0};
    private static final Map<String, CalypsoCard> CARDS = new HashMap<>();

    private final long serial;
    private final Map<Integer, List<byte[]>> files = new HashMap<>();
    private List<byte[]> pendingWrites;
    /** the write APDUs that closed sessions applied, in order */
    public final List<byte[]> written = new ArrayList<>();

    public CalypsoCard(long serial) {
        this.serial = serial;
    }

    /** sets a file's records (record 1 first) */
    public CalypsoCard file(int file, byte[]... records) {
        files.put(file, new ArrayList<>(Arrays.asList(records)));
        return this;
    }

    public byte[] record(int file, int number) {
        return files.get(file).get(number - 1);
    }

    /** lays the card on the reader: its tag (IsoDep) */
    public Tag tag() {
        byte[] id = ByteBuffer.allocate(8).putLong(serial).array();
        CARDS.put(Arrays.toString(id), this);
        return Tag.createMockTag(id, new int[]{TagTechnology.ISO_DEP}, new Bundle[]{new Bundle()}, 0);
    }

    /** the card of a card image file */
    public static CalypsoCard read(Path image) throws IOException {
        CalypsoCard card = null;
        for (String line : Files.readAllLines(image)) {
            String[] words = line.trim().split("\\s+");
            if (words[0].isEmpty() || words[0].startsWith("#")) {
                continue;
            }
            if (words[0].equals("serial")) {
                card = new CalypsoCard(Long.parseLong(words[1], 16));
                continue;
            }
            byte[][] records = new byte[words.length - 1][];
            for (int i = 1; i < words.length; i++) {
                records[i - 1] = hex(words[i]);
            }
            card.file(Integer.parseInt(words[0], 16), records);
        }
        return card;
    }

    /** the card as a card image file's text */
    public String image() {
        StringBuilder text = new StringBuilder(String.format("serial %x%n", serial));
        for (Map.Entry<Integer, List<byte[]>> file : new TreeMap<>(files).entrySet()) {
            text.append(String.format("%02X", file.getKey()));
            for (byte[] record : file.getValue()) {
                text.append(' ');
                for (byte b : record) {
                    text.append(String.format("%02X", b));
                }
            }
            text.append(System.lineSeparator());
        }
        return text.toString();
    }

    private static byte[] hex(String text) {
        byte[] bytes = new byte[text.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) Integer.parseInt(text.substring(2 * i, 2 * i + 2), 16);
        }
        return bytes;
    }

    public static CalypsoCard of(Tag tag) {
        return CARDS.get(Arrays.toString(tag.getId()));
    }

    public synchronized byte[] transceive(byte[] apdu) {
        int ins = apdu[1] & 0xFF;
        int p1 = apdu[2] & 0xFF;
        int p2 = apdu[3] & 0xFF;
        switch (ins) {
            case 0xA4:
                return p1 == 4 && Arrays.equals(Arrays.copyOfRange(apdu, 5, 5 + apdu[4]), AID) ? selectResponse() : sw(0x6A82);
            case 0xB2: {
                List<byte[]> records = files.get(p2);
                if (records == null || p1 < 1 || p1 > records.size()) {
                    return sw(0x6A83);
                }
                return concat(records.get(p1 - 1), OK);
            }
            case 0x8A:
                pendingWrites = new ArrayList<>();
                return concat(new byte[]{0x03, 0x14, 0x15, (byte) 0x92}, OK);
            case 0xDC:
            case 0xE2:
                if (pendingWrites == null) {
                    return sw(0x6985);
                }
                pendingWrites.add(apdu);
                return OK;
            case 0x8E:
                if (pendingWrites == null) {
                    return sw(0x6985);
                }
                for (byte[] write : pendingWrites) {
                    apply(write);
                }
                pendingWrites = null;
                return concat(new byte[]{0x65, 0x35, (byte) 0x89, 0x79}, OK);
            default:
                return sw(0x6D00);
        }
    }

    private void apply(byte[] write) {
        List<byte[]> records = files.get((write[3] & 0xF8) | 4);
        byte[] data = Arrays.copyOfRange(write, 5, 5 + (write[4] & 0xFF));
        if ((write[1] & 0xFF) == 0xE2) {
            // cyclic file: the new record is record 1, the oldest drops out
            records.add(0, data);
            records.remove(records.size() - 1);
        } else {
            records.set((write[2] & 0xFF) - 1, data);
        }
        written.add(write);
    }

    /** FCI with the application serial number (tag C7) */
    private byte[] selectResponse() {
        byte[] serialTlv = concat(new byte[]{(byte) 0xC7, 8}, ByteBuffer.allocate(8).putLong(serial).array());
        byte[] fci = concat(new byte[]{(byte) 0x84, (byte) AID.length}, AID);
        fci = concat(fci, concat(new byte[]{(byte) 0xA5, (byte) serialTlv.length}, serialTlv));
        return concat(concat(new byte[]{0x6F, (byte) fci.length}, fci), OK);
    }

    private static byte[] sw(int sw) {
        return new byte[]{(byte) (sw >> 8), (byte) sw};
    }

    static byte[] concat(byte[] a, byte[] b) {
        byte[] c = Arrays.copyOf(a, a.length + b.length);
        System.arraycopy(b, 0, c, a.length, b.length);
        return c;
    }
}
