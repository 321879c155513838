/*
 * Public-field holder for one event record from a card. The constructor fixes whether it is a
 * special event and creates the EventTicket and the eight-byte priority array up front. Two
 * lookups turn the numeric event code and transport mean code into names, returning an empty
 * string for codes they do not know. toString prints each raw code beside its name and includes
 * the ticket's own text.
 */
package app.mivara;

import java.util.Arrays;

public class MivaRaEvent extends CardReadResult {

    /**
     * Set only in the constructor and read only through isSpecialEvent.
     */
    private boolean specialEvent;
    public long timeStamp;
    public long firstTimeStamp;
    /**
     * Eight zeroed bytes from the constructor until filled.
     */
    public byte[] bestContractPriority;

    public short eventDevice;
    public int eventPlaceStation;
    public int eventPlace;
    public int eventLine;
    public short eventRunId;
    public short unusedEventVehicle;
    /**
     * Created with the record, so toString can call eventTicket.toString() directly; assigning
     * null would make toString throw NullPointerException.
     */
    public EventTicket eventTicket;
    public short eventInterchangeRights;
    public short eventEntryValidContracts;
    public short unusedEventDevice;
    public short eventPassengersNumber;
    public short eventVersionNumber;
    public short eventServiceProvider;
    public short eventContractPointer;
    public short eventDirection;
    public short eventCode;
    public short transportMeanCode;
    public short journeyInterchange;
    public short endOfInterchangeMinute;
    /**
     * Package-private and never allocated here, so it stays null until set, and toString then
     * prints "null".
     */
    byte[] spare;

    /**
     * The flag is fixed here for the object's life, and the ticket and priority array are made now
     * so neither starts as null.
     */
    public MivaRaEvent(int recordNumber, boolean isSpecialEvent) {
        super(recordNumber);
        this.specialEvent = isSpecialEvent;
        this.bestContractPriority = new byte[8];
        this.eventTicket = new EventTicket();
    }

    /**
     * Names codes 0 to 9 and 12 to 15; 10, 11, negatives and values above 15 give an empty string.
     * E.g. 13 misses the outer cases, reaches the inner switch and returns CONTRACT_LOADING.
     */
    public String getEventCode() {
        String str;
        switch (this.eventCode) {
            case 0:
                str = "UNSPECIFIED";
                break;
            case 1:
                str = "ENTRY";
                break;
            case 2:
                str = "EXIT";
                break;
            case 3:
                str = "PASSAGE";
                break;
            case 4:
                str = "ON_BOARD_CONTROL";
                break;
            case 5:
                str = "TEST";
                break;
            case 6:
                str = "INTERCHANGE_ENTRY";
                break;
            case 7:
                str = "INTERCHANGE_EXIT";
                break;
            case 8:
                str = "OTHER_USAGE";
                break;
            case 9:
                str = "CANCELLATION";
                break;
            default:
                // Only codes missing from the outer switch get here; those not listed end as an
                // empty string.
                switch (eventCode) {
                    case 12:
                        str = "CONTRACT_LOADING_WITH_IMMEDIATE_FIRST_USE";
                        break;
                    case 13:
                        str = "CONTRACT_LOADING";
                        break;
                    case 14:
                        str = "APPLICATION_ISSUING";
                        break;
                    case 15:
                        str = "APPLICATION_INVALIDATION";
                        break;
                    default:
                        str = "";
                        break;
                }
        }
        return str;
    }

    /**
     * One name each for 0 to 15; anything else, e.g. 16 or -1, gives an empty string.
     */
    public String getTransportMeanCode() {
        String str;
        switch (this.transportMeanCode) {
            case 0:
                str = "UNSPECIFIED";
                break;
            case 1:
                str = "URBAN_BUS";
                break;
            case 2:
                str = "INTERURBAN_BUS";
                break;
            case 3:
                str = "SUBWAY";
                break;
            case 4:
                str = "LIGHT_RAIL";
                break;
            case 5:
                str = "TRAIN";
                break;
            case 6:
                str = "FERRY_OR_BOAT";
                break;
            case 7:
                str = "TOLL";
                break;
            case 8:
                str = "PARKING";
                break;
            case 9:
                str = "TAXI";
                break;
            case 10:
                str = "TUNNEL_OR_BRIDGE";
                break;
            case 11:
                str = "REFILLING";
                break;
            case 12:
                str = "BREAK_DOWN";
                break;
            case 13:
                str = "REPAIR";
                break;
            case 14:
                str = "HIGH_SPEED_TRAIN";
                break;
            case 15:
                str = "OTHER";
                break;
            default:
                str = "";
                break;
        }
        return str;
    }

    public boolean isSpecialEvent() {
        return this.specialEvent;
    }

    @Override
    public String toString() {
        // Each code prints as its number, a space, then its name, e.g. eventCode 2 gives
        // "EventCode=2 EXIT"; an unknown code leaves the trailing space with no name after it.
        return "MivaRaEvent{isSpecEventCodeialEvent=" + this.specialEvent + ", EventDateTimeStamp=" + this.timeStamp + ", EventDateFirstTimeStamp=" + this.firstTimeStamp + ", EventBestContractPriority=" + Arrays.toString(this.bestContractPriority) + ", EventDevice=" + ((int) this.eventDevice) + ", EventPlaceStation=" + this.eventPlaceStation + ", EventPlace=" + this.eventPlace + ", EventLine=" + this.eventLine + ", EventRunId=" + ((int) this.eventRunId) + ", UnusedEventVehicle=" + ((int) this.unusedEventVehicle) + ", EventTicket=" + this.eventTicket.toString() + ", EventInterchangeRights=" + ((int) this.eventInterchangeRights) + ", EventEntryValidContracts=" + ((int) this.eventEntryValidContracts) + ", UnusedEventDevice=" + ((int) this.unusedEventDevice) + ", EventPassengersNumber=" + ((int) this.eventPassengersNumber) + ", EventVersionNumber=" + ((int) this.eventVersionNumber) + ", EventServiceProvider=" + ((int) this.eventServiceProvider) + ", EventContractPointer=" + ((int) this.eventContractPointer) + ", EventCode=" + ((int) this.eventCode) + " " + getEventCode() + ", EventCodeTransportMean=" + ((int) this.transportMeanCode) + " " + getTransportMeanCode() + ", EventJourneyInterchange=" + ((int) this.journeyInterchange) + ", EndOfInterchangeMinute=" + ((int) this.endOfInterchangeMinute) + ", Spare=" + Arrays.toString(this.spare) + '}';
    }
}
