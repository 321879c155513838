/*
 * Plain holder for the card's records as strings. The identifier, environment, contract list and
 * counters are single values that the setters overwrite. Contracts, events and special events are
 * lists that grow by one entry per append call, in call order. @Keep keeps the member names
 * through shrinking.
 */
package co.evmetec.ravkavlib.core;

import androidx.annotation.Keep;

import java.util.ArrayList;

/**
 * Hex dump of the card's records in the layout of the Shamash service: one entry per record.
 */
@Keep
public class ShamashCardDump {
    public String rkId;
    public String environment;
    public String contractList;
    public String counters;
    public final ArrayList<String> contracts = new ArrayList<>();
    public final ArrayList<String> events = new ArrayList<>();
    public final ArrayList<String> specialEvents = new ArrayList<>();

    public void setEnvironment(String environment) {
        this.environment = environment;
    }

    public void setContractList(String contractList) {
        this.contractList = contractList;
    }

    public void setCounters(String counters) {
        this.counters = counters;
    }

    public void appendContract(String contract) {
        contracts.add(contract);
    }

    public void appendEvent(String event) {
        events.add(event);
    }

    public void appendSpecialEvent(String specialEvent) {
        specialEvents.add(specialEvent);
    }
}
