/*
 * Checks and reads a Calypso card over IsoDep. isMivaRaCard connects, sends a SELECT of the
 * application and reports whether the answer ends in the success status word. read repeats the
 * select, resets the session's card storage and sets the card number's serial from the select
 * response. It then reads each file's records into a fresh RawCardData in a fixed order and calls
 * decode on the storage. Both methods close the IsoDep connection in finally, so each call opens
 * its own connection.
 */
package co.evmetec.ravkavlib.core;

import android.nfc.Tag;
import android.nfc.tech.IsoDep;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;

import app.mivara.MivaRaCardNumber;
import app.mivara.MivaRaRecord;
import common.CalypsoAppApi;
import common.Logger;

/**
 * Reads the MivaRa application of a card over IsoDep into the session's card storage: selects the
 * application, then reads each file's records (as many as each decoder's command code says).
 */
public class RavKavCardReader {
    private static final String TAG = "RavKavCardReader";
    /**
     * Name of the contract list file; it is read with a count of 1, so only its first record is
     * fetched.
     */
    private static final String CONTRACT_LIST = "F41D";

    private final CalypsoAppApi session;
    private final Tag tag;

    public RavKavCardReader(CalypsoAppApi session, Tag tag) {
        this.session = session;
        this.tag = tag;
    }

    /**
     * Returns false instead of throwing for a tag without IsoDep, for an IOException during
     * connect or transceive, and for a non-success status word.
     */
    public boolean isMivaRaCard() {
        IsoDep isoDep = IsoDep.get(tag);
        if (isoDep == null) {
            return false;
        }
        try {
            isoDep.connect();
            return isSuccess(isoDep.transceive(MivaRaRequests.requestBytesSelectMivaraApp()));
        } catch (IOException e) {
            Logger.logException(TAG, e);
            return false;
        } finally {
            close(isoDep);
        }
    }

    public void read() throws MivaRaReadException {
        IsoDep isoDep = IsoDep.get(tag);
        if (isoDep == null) {
            throw new MivaRaReadException("not an IsoDep tag");
        }
        try {
            isoDep.connect();
            byte[] selectResponse = isoDep.transceive(MivaRaRequests.requestBytesSelectMivaraApp());
            if (!isSuccess(selectResponse)) {
                throw new MivaRaReadException("select application failed");
            }
            // Reached only after a successful select, so a failed select throws before the storage
            // is touched.
            session.resetCardStorage();
            MivaRaCardStorage storage = session.getMivaRaCardStorage();
            storage.mivaraCardNumber = new MivaRaCardNumber(0);
            storage.mivaraCardNumber.setSerial(serialNumber(selectResponse));

            MivaRaCardStorage.RawCardData raw = new MivaRaCardStorage.RawCardData();
            readRecords(isoDep, new EnvironmentDecoder(), raw.environmentRecords);
            readRecords(isoDep, new ContractDecoder(), raw.contractRecords);
            readRecords(isoDep, new EventDecoder(false), raw.eventRecords);
            readRecords(isoDep, new EventDecoder(true), raw.specialEventRecords);
            readRecords(isoDep, new CounterDecoder(), raw.counterRecords);
            readRecords(isoDep, CONTRACT_LIST, 1, raw.contractListRecords);
            // raw is attached only after every file has been read, so an IOException partway
            // through throws before storage.raw is set or decode runs.
            storage.raw = raw;
            storage.decode();
        } catch (IOException e) {
            throw new MivaRaReadException(e);
        } catch (MivaRaException e) {
            throw new MivaRaReadException(e);
        } finally {
            close(isoDep);
        }
    }

    /**
     * The decoder supplies the record count through its command code and the P2/Le pair through
     * its command name.
     */
    private static void readRecords(IsoDep isoDep, AbstractMivaRaCommand file, ArrayList<MivaRaRecord> records)
            throws IOException {
        readRecords(isoDep, file.getCommandName(), file.getCommandCode(), records);
    }

    /** reads records 1..count of a file, up to the first one the card does not have */
    private static void readRecords(IsoDep isoDep, String recordName, int count, ArrayList<MivaRaRecord> records)
            throws IOException {
        // The first record the card rejects ends the loop without an exception, and the records
        // read before it stay in the list.
        for (int record = 1; record <= count; record++) {
            byte[] response = isoDep.transceive(MivaRaRequests.requestBytesReadRecord(record, recordName));
            if (!isSuccess(response)) {
                Logger.debug(TAG, "no record " + record + " of " + recordName);
                return;
            }
            /**
             * Drops the two status-word bytes, so a 31-byte response keeps 29 data bytes.
             */
            records.add(new MivaRaRecord(Arrays.copyOf(response, response.length - 2)));
        }
    }

    /** the application serial number (tag C7) of the select response, else the tag id */
    private byte[] serialNumber(byte[] selectResponse) {
        // Looks for tag C7 with length byte 8 whose eight value bytes end before the status word.
        // With a 20-byte response, i runs 0..8, so the copied bytes i+2..i+9 stay at index 17 or
        // below.
        for (int i = 0; i + 10 <= selectResponse.length - 2; i++) {
            if (selectResponse[i] == (byte) 0xC7 && selectResponse[i + 1] == 8) {
                return Arrays.copyOfRange(selectResponse, i + 2, i + 10);
            }
        }
        // Falls back to the NFC tag id when no such tag is found.
        return tag.getId();
    }

    /**
     * A null response, or one shorter than two bytes, counts as a failure instead of throwing.
     */
    private static boolean isSuccess(byte[] response) {
        return response != null && response.length >= 2
                && response[response.length - 2] == StatusWords.successStatus[0]
                && response[response.length - 1] == StatusWords.successStatus[1];
    }

    /**
     * Close errors are logged and dropped, so they cannot replace the outcome or exception of the
     * read.
     */
    private static void close(IsoDep isoDep) {
        try {
            isoDep.close();
        } catch (IOException e) {
            Logger.logException(TAG, e);
        }
    }
}
