/*
 * Holds an event record's decoded values in public fields, with the fare part in a nested
 * EventFare and the record number kept by CardReadResult. specialEvent is fixed at construction
 * and tells the two record kinds apart. Two lookup tables turn the circumstance and transport
 * codes into names.
 */
package model;

import app.mivara.CardReadResult;

/**
 * An event record (441D) or special event record (EC1D), as EventDecoder reads it.
 */
public class RavKavEvent extends CardReadResult {
    /**
     * Sixteen names indexed by the low four bits of circumstances; codes 10 and 11 map to empty
     * strings.
     */
    private static final String[] CIRCUMSTANCES = {"UNSPECIFIED", "ENTRY", "EXIT", "PASSAGE", "ON_BOARD_CONTROL",
            "TEST", "INTERCHANGE_ENTRY", "INTERCHANGE_EXIT", "OTHER_USAGE", "CANCELLATION", "", "",
            "CONTRACT_LOADING_WITH_IMMEDIATE_FIRST_USE", "CONTRACT_LOADING", "APPLICATION_ISSUING",
            "APPLICATION_INVALIDATION"};
    /**
     * Also sixteen entries, so every four-bit code has a name.
     */
    private static final String[] TRANSPORT_MEANS = {"UNSPECIFIED", "URBAN_BUS", "INTERURBAN_BUS", "SUBWAY",
            "LIGHT_RAIL", "TRAIN", "FERRY_OR_BOAT", "TOLL", "PARKING", "TAXI", "TUNNEL_OR_BRIDGE", "REFILLING",
            "BREAK_DOWN", "REPAIR", "HIGH_SPEED_TRAIN", "OTHER"};

    public final boolean specialEvent;
    public short versionNumber;
    public short provider;
    public short contractPointer;
    public short eventCode;
    public short circumstances;
    public short transportMean;
    public long timeStamp;
    public short transferFlag;
    public long firstTimeStamp;
    /** best contract priorities of the eight contracts; 13 and above: not usable */
    public byte[] bcpValues = new byte[8];
    public int location;
    public int adjustedLocation;
    public int line;
    public short stopEnRoute;
    public short runId;
    public short device;
    public short interchangeRights;
    public EventFare fareInfo = new EventFare();
    public short extraCode;
    /** not in the record layout EventDecoder reads: stays 0 */
    public short passengers;

    public RavKavEvent(int recordNumber, boolean specialEvent) {
        super(recordNumber);
        this.specialEvent = specialEvent;
    }

    /** a record that holds no event */
    public boolean isEmpty() {
        // Tests only provider, event code and timestamp, so other fields may still be non-zero.
        return provider == 0 && eventCode == 0 && timeStamp == 0;
    }

    public String getCircumstancesText() {
        // Masking with 0xF keeps the index within 0..15, so a larger or negative code cannot
        // overrun the table. For example, 0x13 reads entry 3, PASSAGE.
        return CIRCUMSTANCES[circumstances & 0xF];
    }

    public String getTransportMeanText() {
        return TRANSPORT_MEANS[transportMean & 0xF];
    }
}
