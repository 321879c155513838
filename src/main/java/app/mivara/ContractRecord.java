/*
 * Mutable holder for one contract record, with public fields set directly by callers. The
 * constructor sizes every array field except contractBitmap, which is sized where it is declared,
 * so arrays are never null after construction. A nested Ride type carries line and station values
 * plus flags from its abstract base. Boxed fields such as the customer profile and the end date
 * can be null to mark an absent value, and getCustomerProfile and toString turn those into a
 * default or printable text.
 */
package app.mivara;

import java.util.Arrays;

public class ContractRecord extends CardReadResult {
    public int[] contractAuxCounters;
    public short[] contractCounters;
    public short[] contractCounters2;
    public short[] contractCounters2A;
    public short[] contractCounters2B;
    public short[] contractCounters2C;
    public short[] contractCounters2D;
    /**
     * Boxed so an unset profile stays null; getCustomerProfile maps that null to 0, while toString
     * prints "null".
     */
    public Short contractCustomerProfile;
    public long[] contractDeviceCodes;
    public short[] contractExtras;
    public short[] contractLimits;
    public long[][] contractMatrix;
    public int[] contractPeriods;
    public int[] contractPointers;
    public long[] contractRideLimits;
    public int[] contractSpatialZoneCounts;
    /**
     * May be null; formatDate then gives an empty string in toString rather than a date.
     */
    public Long contractValidityEndDateOrDurationEndDateInMs;
    /**
     * Boxed and printed as it is, so an unset value shows as null in toString.
     */
    public Integer contractValidityEndDateDateCompact;
    public long contractValidityEndStation;
    public long contractValidityLocationSpatialZones;
    public long[] contractValidityStations;
    public long[] contractValidityLines;
    public int[] spatialContractId;
    public long[] extendedValidFareCodes;
    public long[] extendedValidFareCodeFlags;
    public long[] extendedValidRides;

    public short[] contractTimeStamps;
    public long contractValidityStartDate;
    public long contractValidityStartStation;
    public int contractValidityTime;
    public int contractRestrictTime;
    public int ettCode;

    /**
     * Not created by the constructor, so it stays null until assigned and toString then prints
     * "ride= null".
     */
    public Ride ride;

    public short contractStatus;
    public short contractTariff;
    public short contractTariffCounter;
    public short contractTariffUsage;
    public short contractProvider;
    public short contractValidityResult;
    /**
     * Boxed like the customer profile, so an absent duration prints as null.
     */
    public Integer contractValidityDuration;
    public short contractValidInCluster;
    public short contractTicketType;
    public short contractRestrictCode;
    public short contractRestrictDuration;
    public short contractInterchange;
    public short contractVersion;
    public short contractPassengersNumber;
    public short contractPeriodJourneys;
    public short contractVehicleClass;
    public short contractPaymentPointer;
    public long contractSerialNumber;
    public long contractSaleDate;
    public int contractSaleDevice;
    public int contractSaleNumberDaily;
    public long area;
    public int contractValidityInfo;
    public boolean contractValid;
    /**
     * Thirteen zeroed slots allocated at declaration; toString does not print them.
     */
    public int[] contractBitmap = new int[13];

    public short contractOwner;
    public int predefined;

    /**
     * A ride's spatial line, origin and destination, with every instance starting at rideFlags 3.
     */
    public static class Ride extends RideBase {
        public int spatialLine;
        public int spatialStationDestination;
        public int spatialStationOrigin;

        public Ride() {
            super();
            // Both constructors end up here, so rideFlags is 3 for every Ride.
            this.rideFlags = 3;
        }

        @Override // java.lang.Object
        public String toString() {
            // Leaves rideFlags out of the printed text.
            return "Ride{spatialLine=" + this.spatialLine + ", spatialStationOrigin=" + this.spatialStationOrigin + ", spatialStationDestination=" + this.spatialStationDestination + '}';
        }

        public Ride(int line, int origin, int dest) {
            // Chaining to this() first sets rideFlags to 3 before the three values are stored.
            this();
            this.spatialLine = line;
            this.spatialStationOrigin = origin;
            this.spatialStationDestination = dest;
        }
    }

    /**
     * Holds only the flags field, which stays 0 unless a subclass sets it.
     */
    public abstract static class RideBase {
        public int rideFlags;
    }

    public ContractRecord(int recordNumber) {
        super(recordNumber);
        // These fixed lengths are the only sizes the arrays get, so code that indexes them must
        // stay within them, e.g. spatialContractId takes indexes 0 to 11.
        this.spatialContractId = new int[12];
        this.contractSpatialZoneCounts = new int[8];
        this.contractAuxCounters = new int[6];
        this.extendedValidFareCodes = new long[6];
        this.extendedValidFareCodeFlags = new long[6];
        this.extendedValidRides = new long[4];
        this.contractValidityLines = new long[3];
        this.contractValidityStations = new long[3];
        this.contractDeviceCodes = new long[2];
        this.contractTimeStamps = new short[2];
        this.contractPeriods = new int[2];
        this.contractRideLimits = new long[2];
        this.contractCounters = new short[2];
        this.contractLimits = new short[2];
        // Three rows, each a two-element zeroed long array.
        this.contractMatrix = new long[3][2];
        this.contractPointers = new int[3];

        this.contractExtras = new short[3];
        this.contractCounters2 = new short[10];
        this.contractCounters2A = new short[10];
        this.contractCounters2B = new short[10];
        this.contractCounters2C = new short[10];
        this.contractCounters2D = new short[10];
    }

    /**
     * Null-safe read: null gives 0 and a stored 5 gives 5.
     */
    public short getCustomerProfile() {
        return this.contractCustomerProfile == null ? (short) 0 : this.contractCustomerProfile.shortValue();
    }

    @Override
    public String toString() {
        // Primitive dates go through formatDate, so an unset 0 prints as " 1.1.1970", while the
        // nullable end date prints empty when null. Shorts are cast to int so they print as
        // numbers. Only some fields are printed; counters, limits, matrix and bitmap are left out.
        return "ContractValidityStartDate=" + formatDate(Long.valueOf(this.contractValidityStartDate)) + "\n ContractSaleDate=" + formatDate(Long.valueOf(this.contractSaleDate)) + "\n ContractSaleDevice=" + this.contractSaleDevice + "\n ContractSaleNumberDaily=" + this.contractSaleNumberDaily + "\n ContractValidityLocation_SpatialZones=" + this.contractValidityLocationSpatialZones + "\n contractValidityEndDateDateCompact=" + this.contractValidityEndDateDateCompact + "\n contractValidityEndDateOrDurationEndDateInMs=" + formatDate(this.contractValidityEndDateOrDurationEndDateInMs) + "\n ContractValidityResult=" + ((int) this.contractValidityResult) + "\n contractValidityDuration= " + this.contractValidityDuration + "\n ContractProvider=" + ((int) this.contractProvider) + "\n ContractTariffUsage=" + ((int) this.contractTariffUsage) + "\n ContractTariffCounter=" + ((int) this.contractTariffCounter) + "\n ContractTariff=" + ((int) this.contractTariff) + "\n ContractCustomerProfile=" + this.contractCustomerProfile + "\n ContractValid_In_Cluster=" + ((int) this.contractValidInCluster) + "\n ContractValidity_StartStation=" + this.contractValidityStartStation + "\n Contract_Ticket_Type=" + ((int) this.contractTicketType) + "\n Extended_Valid_Rides=" + Arrays.toString(this.extendedValidRides) + "\n Extended_Valid_Fare_Codes=" + Arrays.toString(this.extendedValidFareCodes) + "\n Area=" + this.area + "\n ContractValidityInfo=" + this.contractValidityInfo + "\n ContractValidity_EndStation= " + this.contractValidityEndStation + "\n SpatialContractId=" + Arrays.toString(this.spatialContractId) + "\n Predefined= " + this.predefined + "\n EttCode= " + this.ettCode + "\n ride= " + this.ride;
    }
}
