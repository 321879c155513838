package model;

import app.mivara.CardReadResult;

/**
 * A contract record (4C1D), as ContractDecoder reads it: the fixed fields, then the values of the
 * optional blocks (types 0..9) that follow them.
 */
public class RavKavContract extends CardReadResult {

    /** a 16 bit code with two 8 bit codes (block type 3): line, origin and destination of a ride */
    public static class PackedTriple {
        public final int high;
        public final int middle;
        public final int low;

        public PackedTriple(int high, int middle, int low) {
            this.high = high;
            this.middle = middle;
            this.low = low;
        }
    }

    public short versionNumber;
    public boolean authenticated;
    public int rawStartDate;
    public long startDate;
    public short provider;
    public short contractType;
    /** ETT A */
    public short tariffType;
    /** ETT B */
    public short tariffCode;
    public int tariffCategory;
    public long saleDate;
    public int saleDevice;
    public int saleNumber;
    public short interoperable;
    public short restrictTime;
    public short restrictCode;
    public short restrictDuration;
    public Integer rawEndDate;
    public Long endDate;
    public Integer validityDuration;
    public short periodJourneys;
    public Short customerProfile;
    public short passengersNumber;
    public long contractData;

    public int type0BitCount;
    public long[] type0Values = new long[6];
    public int[] freeRideCodes = new int[4];
    public long[] type1Values = new long[6];
    public long type1High;
    public int[] type2Values = new int[8];
    public PackedTriple packedCode;
    public long middleCode;
    public long lowCode;
    public long[] type3Values = new long[4];
    public long[] type4Values = new long[3];
    public short[] type4Counts = new short[3];
    public long[] type5Values = new long[3];
    public int[] type5Counts = new int[3];
    public int[] type6Keys = new int[2];
    public short[] type6High = new short[2];
    public long[] type6Middle = new long[2];
    public long[] type6Low = new long[2];
    public short[] type6ExtraHigh = new short[2];
    public short[] type6ExtraLow = new short[2];
    public int type6Flag;
    public short type8Length;
    public short type9High;
    public int[] type9Values = new int[12];
    /** the predefined (product) code, from the first type 9 block */
    public int predefinedLow;
    public int predefinedHigh;

    public RavKavContract(int recordNumber) {
        super(recordNumber);
    }

    public int getProfile() {
        return customerProfile == null ? 0 : customerProfile;
    }
}
