/*
 * Holds the raw records of the card files and the objects decoded from them. Callers fill raw,
 * call decode to rebuild the environment, contracts, events and counters, and then read these or
 * turn them into a card description for the backend. RawCardData applies writes to its own
 * records, replacing fixed records and pushing events into cyclic files, so a copy can follow the
 * card as it changes.
 */
package co.evmetec.ravkavlib.core;

import java.util.ArrayList;

import app.mivara.CounterSet;
import app.mivara.MivaRaCardNumber;
import app.mivara.MivaRaRecord;
import model.RavKavContract;
import model.RavKavEnvironment;
import model.RavKavEvent;

/**
 * The card as read last: its raw records and what the decoders make of them.
 */
public class MivaRaCardStorage {
    /**
     * This is the input to decode; the decoded fields match it only as of the last decode call.
     */
    public RawCardData raw;
    /** card states between the events of the last write session */
    public ArrayList<RawCardData> intermediateRaw;
    public Integer lastContractWriteIndex;
    public MivaRaCardNumber mivaraCardNumber;
    /**
     * Set by decode from the first counter record, and null when there is none.
     */
    public CounterSet mivaRaCounter;

    private RavKavEnvironment environment;
    private final ArrayList<RavKavContract> contracts = new ArrayList<>();
    private final ArrayList<RavKavEvent> events = new ArrayList<>();
    /**
     * Holds the regular events followed by the special events; events alone holds only the regular
     * ones.
     */
    private final ArrayList<RavKavEvent> eventsAndSpecialEvents = new ArrayList<>();

    public RavKavEnvironment getEnvironment() {
        return environment;
    }

    /**
     * Returns the stored list itself, so changes by the caller change this storage.
     */
    public ArrayList<RavKavContract> getContracts() {
        return contracts;
    }

    public ArrayList<RavKavEvent> getEventsAndSpecialEvents() {
        return eventsAndSpecialEvents;
    }

    /** the newest event (event record 1) */
    public RavKavEvent getLastEvent() {
        // Index 0 is record 1, the front of the cyclic file where addEvent puts new events.
        return events.isEmpty() ? null : events.get(0);
    }

    /** the card as the backend reads it: its serial, environment, contracts with their counters, and events */
    public EvmeTecCardDesc generateCardDesc() {
        CardDescGenerator generator = new CardDescGenerator();
        generator.environment = environment;
        generator.contracts = contracts;
        generator.events = events;
        generator.cardId = mivaraCardNumber != null ? mivaraCardNumber.getSerial() : null;
        // Counter values are set only when a counter record was decoded.
        if (mivaRaCounter != null) {
            generator.counterValues = new ArrayList<>();
            for (RavKavContract contract : contracts) {
                // Counters are read in record order up to each authenticated contract's record
                // number, so index k holds counter k+1. Example: with only contract 3
                // authenticated, counters 1, 2 and 3 are read, and unauthenticated contracts add
                // none beyond that.
                while (contract.authenticated && generator.counterValues.size() < contract.getRecordNumber()) {
                    generator.counterValues.add(mivaRaCounter.readCounter(generator.counterValues.size() + 1));
                }
            }
        }
        return generator.generate();
    }

    /** true when no contract record holds a contract */
    public boolean isEmpty() {
        for (RavKavContract contract : contracts) {
            // A provider above 0 marks a used record; a storage with no contract records counts as
            // empty.
            if (contract.provider > 0) {
                return false;
            }
        }
        return true;
    }

    /** decodes the raw records */
    public void decode() throws MivaRaException {
        // Everything is cleared first, so a null raw or an empty file leaves no state from an
        // earlier decode.
        environment = null;
        contracts.clear();
        events.clear();
        eventsAndSpecialEvents.clear();
        mivaRaCounter = null;
        if (raw == null) {
            return;
        }
        if (!raw.environmentRecords.isEmpty()) {
            // Only the first environment record is decoded.
            environment = (RavKavEnvironment) new EnvironmentDecoder().decode(1, bytes(raw.environmentRecords.get(0)));
        }
        ContractDecoder contractDecoder = new ContractDecoder();
        for (int i = 0; i < raw.contractRecords.size(); i++) {
            // Decoders get 1-based record numbers that match the card's record order.
            contracts.add((RavKavContract) contractDecoder.decode(i + 1, bytes(raw.contractRecords.get(i))));
        }
        EventDecoder eventDecoder = new EventDecoder(false);
        for (int i = 0; i < raw.eventRecords.size(); i++) {
            events.add((RavKavEvent) eventDecoder.decode(i + 1, bytes(raw.eventRecords.get(i))));
        }
        eventsAndSpecialEvents.addAll(events);
        // Special events are decoded with the flag set to true and appended after the regular
        // events.
        EventDecoder specialEventDecoder = new EventDecoder(true);
        for (int i = 0; i < raw.specialEventRecords.size(); i++) {
            eventsAndSpecialEvents.add((RavKavEvent) specialEventDecoder.decode(i + 1, bytes(raw.specialEventRecords.get(i))));
        }
        // As with the environment, only the first counter record is decoded, into the counter set
        // that generateCardDesc reads.
        if (!raw.counterRecords.isEmpty()) {
            mivaRaCounter = (CounterSet) new CounterDecoder().decode(1, bytes(raw.counterRecords.get(0)));
        }
    }

    private static byte[] bytes(MivaRaRecord record) {
        return record.getReader().toByteArray();
    }

    /**
     * The records of the card's files, each file's records in record number order.
     */
    public static class RawCardData {
        public final ArrayList<MivaRaRecord> environmentRecords = new ArrayList<>();
        public final ArrayList<MivaRaRecord> contractRecords = new ArrayList<>();
        public final ArrayList<MivaRaRecord> eventRecords = new ArrayList<>();
        public final ArrayList<MivaRaRecord> specialEventRecords = new ArrayList<>();
        public final ArrayList<MivaRaRecord> counterRecords = new ArrayList<>();
        public final ArrayList<MivaRaRecord> contractListRecords = new ArrayList<>();

        /**
         * Copies each list and each record through MivaRaRecord.copy, so the setters on one
         * RawCardData leave the other's lists unchanged.
         */
        public RawCardData copy() {
            RawCardData copy = new RawCardData();
            copyRecords(environmentRecords, copy.environmentRecords);
            copyRecords(contractRecords, copy.contractRecords);
            copyRecords(eventRecords, copy.eventRecords);
            copyRecords(specialEventRecords, copy.specialEventRecords);
            copyRecords(counterRecords, copy.counterRecords);
            copyRecords(contractListRecords, copy.contractListRecords);
            return copy;
        }

        private static void copyRecords(ArrayList<MivaRaRecord> from, ArrayList<MivaRaRecord> to) {
            for (MivaRaRecord record : from) {
                to.add(record.copy());
            }
        }

        public void setEnvironment(byte[] data) {
            setRecord(environmentRecords, 1, data);
        }

        public void setContract(byte[] data, int index) {
            setRecord(contractRecords, index, data);
        }

        public void setContractListEntry(byte[] data, int index) {
            setRecord(contractListRecords, index, data);
        }

        public void setCounters(byte[] data) {
            setRecord(counterRecords, 1, data);
        }

        /** the event files are cyclic: the new event becomes record 1 and the oldest one drops out */
        public void addEvent(byte[] data) {
            addCyclic(eventRecords, data);
        }

        /**
         * Like addEvent, this pushes the record into a cyclic file rather than replacing one.
         */
        public void setSpecialEvent(byte[] data) {
            addCyclic(specialEventRecords, data);
        }

        /** sets the counter of contract index (1 based) to 0 */
        public void clearCounter(short index) {
            if (counterRecords.isEmpty()) {
                return;
            }
            byte[] counters = counterRecords.get(0).getReader().toByteArray();
            // Each counter takes three bytes: index 1 covers bytes 0 to 2, and index 3 covers
            // bytes 6 to 8.
            int offset = (index - 1) * 3;
            // An index of 0 or below, or one that reaches past the record's end, changes nothing.
            if (offset < 0 || offset + 3 > counters.length) {
                return;
            }
            counters[offset] = counters[offset + 1] = counters[offset + 2] = 0;
            // The zeroed bytes go back as a new record 1 in place of the old one.
            counterRecords.set(0, new MivaRaRecord(counters));
        }

        private static void setRecord(ArrayList<MivaRaRecord> records, int index, byte[] data) {
            // Only replaces an existing record: index 1 is the first, and an index of 0 or past
            // the end, such as 9 in an 8-record file, is ignored.
            if (index >= 1 && index <= records.size()) {
                records.set(index - 1, new MivaRaRecord(data));
            }
        }

        private static void addCyclic(ArrayList<MivaRaRecord> records, byte[] data) {
            // A file that was not read stays empty; nothing is added to it.
            if (records.isEmpty()) {
                return;
            }
            // Inserting at the front and removing the last record keeps the file's size; example:
            // [E1, E2, E3] plus N becomes [N, E1, E2].
            records.add(0, new MivaRaRecord(data));
            records.remove(records.size() - 1);
        }
    }
}
