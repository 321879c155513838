/*
 * Turns the stored raw records of a card into hex strings and assembles them into either of two
 * dump objects. Each getter hex-encodes the bytes of one stored record. Both build methods copy
 * counters, environment and contract list, then contracts 1 to 8, events 1 to 6 and special events
 * 1 to 4, plus rkId when it is set. The EvmeTec build stops each group at the first null string,
 * while the Shamash build passes every value on.
 */
package co.evmetec.ravkavlib.core;

public class CardDumpBuilder {
    private final MivaRaCardStorage.RawCardData storage;
    /**
     * Stays null unless the two-argument constructor is used, and then neither dump gets an id.
     */
    private Long rkId;

    public CardDumpBuilder(MivaRaCardStorage.RawCardData rawCardData) {
        this.storage = rawCardData;
    }

    private Long getRkId() {
        return this.rkId;
    }

    public String getCardContractList() {
        return HexCodec.encode(this.storage.contractListRecords.get(0).getReader().toByteArray());
    }

    /**
     * The index is 1-based: getContract(1) reads element 0 of contractRecords, and the same holds
     * for events and special events.
     */
    public String getContract(int index) {
        return HexCodec.encode(this.storage.contractRecords.get(index - 1).getReader().toByteArray());
    }

    public String getCounters() {
        return HexCodec.encode(this.storage.counterRecords.get(0).getReader().toByteArray());
    }

    public String getEvent(int index) {
        return HexCodec.encode(this.storage.eventRecords.get(index - 1).getReader().toByteArray());
    }

    public String getEnvironment() {
        return HexCodec.encode(this.storage.environmentRecords.get(0).getReader().toByteArray());
    }

    public String getSpecialEvent(int index) {
        return HexCodec.encode(this.storage.specialEventRecords.get(index - 1).getReader().toByteArray());
    }

    public EvmeTecCardDump buildEvmeTecDump() {
        EvmeTecCardDump evmeTecCardDump = new EvmeTecCardDump();
        Long rkId = getRkId();
        if (rkId != null) {
            evmeTecCardDump.rkId = rkId;
        }
        evmeTecCardDump.counters = getCounters();
        evmeTecCardDump.environment = getEnvironment();
        evmeTecCardDump.contractList = getCardContractList();
        // Contracts are read in order and the loop ends at the first null string, so nothing after
        // a gap is added.
        for (int i = 1; i <= 8; i++) {
            String contract = getContract(i);
            if (contract == null) {
                break;
            }
            evmeTecCardDump.appendContract(contract);
        }
        for (int i2 = 1; i2 <= 6; i2++) {
            String event = getEvent(i2);
            if (event == null) {
                break;
            }
            evmeTecCardDump.appendEvent(event);
        }
        for (int i3 = 1; i3 <= 4; i3++) {
            String specialEvent = getSpecialEvent(i3);
            if (specialEvent == null) {
                break;
            }
            evmeTecCardDump.appendSpecialEvent(specialEvent);
        }
        return evmeTecCardDump;
    }

    public ShamashCardDump buildShamashDump() {
        ShamashCardDump shamashCardDump = new ShamashCardDump();
        Long rkId = getRkId();
        if (rkId != null) {
            // The Shamash dump carries the id as a decimal string, while the EvmeTec dump keeps it
            // as a Long.
            shamashCardDump.rkId = String.valueOf(rkId);
        }
        shamashCardDump.setCounters(getCounters());
        shamashCardDump.setEnvironment(getEnvironment());
        shamashCardDump.setContractList(getCardContractList());
        // All 8 contract values, and below all 6 events and 4 special events, are appended without
        // a null check, unlike buildEvmeTecDump.
        for (int i = 1; i <= 8; i++) {
            shamashCardDump.appendContract(getContract(i));
        }
        for (int i2 = 1; i2 <= 6; i2++) {
            shamashCardDump.appendEvent(getEvent(i2));
        }
        for (int i3 = 1; i3 <= 4; i3++) {
            shamashCardDump.appendSpecialEvent(getSpecialEvent(i3));
        }
        return shamashCardDump;
    }

    /**
     * Supplies the rkId that both build methods copy when it is not null.
     */
    public CardDumpBuilder(MivaRaCardStorage.RawCardData rawCardData, Long rkId) {
        this.storage = rawCardData;
        this.rkId = rkId;
    }
}
