package co.evmetec.ravkavlib.core;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

/**
 * contain hex dump of records
 */
@Keep
public class EvmeTecCardDump {
    /**
     * Each record is 58 hex characters, which is 29 bytes. Record 2 spans characters 58 to 116.
     */
    private static final int HEX_RECORD_LENGTH = 58;

    @SerializedName("rk_id")
    public long rkId;
    @SerializedName("environment")
    public String environment;
    @SerializedName("contract_list")
    public String contractList;
    @SerializedName("counters")
    public String counters;
    @SerializedName("contracts")
    public String contracts;
    @SerializedName("events")
    public String events;
    @SerializedName("special_events")
    public String specialEvents;

    public EvmeTecCardDump() {
    }
    public void appendContract(String contract) {
        // Records are joined without separators and are found again by length alone.
        contracts = contracts != null ? contracts + contract : contract;
    }

    public void appendSpecialEvent(String specialEvent) {
        specialEvents = specialEvents != null ? specialEvents + specialEvent : specialEvent;
    }

    public void appendEvent(String event) {
        events = events != null ? events + event : event;
    }

    private static boolean hasAtLeastOneRecord(String hexRecord) {
        if (hexRecord == null)
            return false;
        // A section shorter than one full record counts as empty.
        return !(hexRecord.length() < HEX_RECORD_LENGTH);
    }

    /**
     * one based index of contract
     *
     * @param index contract index
     * @return string hex presentation of contract if max count reached return null
     */
    public String getContractAt(int index) {
        // The index must be 1 or more, and contracts must be non-null. For index 3 this returns
        // characters 116 to 174.
        final int startIndex = (index - 1) * HEX_RECORD_LENGTH;
        final int endIndex = index * HEX_RECORD_LENGTH;
        // A trailing partial record is never returned.
        if (contracts.length() < endIndex) return null;
        return contracts.substring(
                startIndex, endIndex);
    }

    /**
     * one based index of event
     *
     * @param index event index
     * @return string hex presentation of event if max count reached return null
     */
    public String getEventAt(int index) {
        final int startIndex = (index - 1) * HEX_RECORD_LENGTH;
        final int endIndex = index * HEX_RECORD_LENGTH;
        if (events.length() < endIndex) return null;
        return events.substring(
                startIndex, endIndex);
    }

    /**
     * one based index of sp. event
     *
     * @param index event index
     * @return string hex presentation of special event if max count reached return null
     */
    public String getSpecialEventAt(int index) {
        final int startIndex = (index - 1) * HEX_RECORD_LENGTH;
        final int endIndex = index * HEX_RECORD_LENGTH;
        if (specialEvents.length() < endIndex) return null;
        return specialEvents.substring(
                startIndex, endIndex);
    }

    /**
     * check the dump contain the most basic fields
     *
     * @return true if successful
     */
    public boolean isValid() {
        // All five sections need a full record. contractList is not checked.
        if (!hasAtLeastOneRecord(environment)) return false;
        if (!hasAtLeastOneRecord(counters)) return false;
        if (!hasAtLeastOneRecord(contracts)) return false;
        if (!hasAtLeastOneRecord(events)) return false;
        if (!hasAtLeastOneRecord(specialEvents)) return false;
        return true;
    }
}
