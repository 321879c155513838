package co.evmetec.ravkavlib.core;

/**
 * APDUs of the MivaRa (Rav-Kav, Calypso) application.
 */
public class MivaRaRequests {
    /** AID "1TIC.ICA" */
    private static final byte[] AID = {0x31, 0x54, 0x49, 0x43, 0x2E, 0x49, 0x43, 0x41};

    /** SELECT by AID */
    public static byte[] requestBytesSelectMivaraApp() {
        byte[] apdu = new byte[AID.length + 6];
        apdu[1] = (byte) 0xA4;
        apdu[2] = 0x04;
        apdu[4] = (byte) AID.length;
        System.arraycopy(AID, 0, apdu, 5, AID.length);
        return apdu;
    }

    /** READ RECORD record of the file that a record name such as "4C1D" (P2, Le) names */
    public static byte[] requestBytesReadRecord(int record, String recordName) {
        byte[] p2le = HexCodec.decode(recordName);
        return new byte[]{(byte) 0x94, (byte) 0xB2, (byte) record, p2le[0], p2le[1]};
    }
}
