package co.evmetec.ravkavlib.core;

import java.util.TimeZone;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;

import common.Logger;

/**
 * Turns the decoded card records set in the public fields into an EvmeTecCardDesc; the fields must
 * be filled before generate() is called.
 */
public class CardDescGenerator {

    public model.RavKavEnvironment environment;
    public ArrayList<model.RavKavContract> contracts;
    public ArrayList<Integer> counterValues;
    public ArrayList <model.RavKavEvent> events;
    public Long cardId;


    /**
     * index is a 1-based record number, so record 1 reads counterValues[0]; returns 0 when no
     * counters were read.
     */
    private int getCounterValue(int index) {
        if(counterValues == null) return 0;
        return counterValues.get(index-1);
    }
    /**
     * The last event is taken as the first element of events; logs and returns null when events is
     * unset.
     */
    private model.RavKavEvent getLastEvent() {
        if(events == null) {
            Logger.warn("EvmeTecCardDescGenerator","getLastEvent fail no events");
            return null;
        }
        model.RavKavEvent event = events.get(0);
        return event;
    }
    private model.RavKavEnvironment getEnvironment() {
        return environment;
    }


    private ArrayList<model.RavKavContract> getContracts() {
       return contracts;
    }

    private Long getCardId() {
        return cardId;
    }

    private ArrayList<model.RavKavEvent> getEvents() {
        return events;
    }

    /**
     * Only authenticated contracts are described; the result is null when there is no last event,
     * no contract list, or no authenticated contract.
     */
    private ArrayList<EvmeTecCardDesc.Contract> buildContracts() {
        model.RavKavEvent lastEvent = getLastEvent();
        if(lastEvent == null) return null;

        // Dates are formatted as UTC days, so the output does not depend on the device time zone.
        SimpleDateFormat dateFormatZulu = new SimpleDateFormat("yyyy-MM-dd",Locale.ENGLISH);
        dateFormatZulu.setTimeZone(TimeZone.getTimeZone("UTC"));

        ArrayList<model.RavKavContract> contracts = getContracts();
        if(contracts == null) return null;
        ArrayList<EvmeTecCardDesc.Contract> contractsDesc = null;
        for (model.RavKavContract contract : contracts) {
            if (!contract.authenticated)  continue;
            EvmeTecCardDesc.Contract hopContract = new EvmeTecCardDesc.Contract();

            hopContract.cardIndex = contract.getRecordNumber();

            hopContract.counterValue = getCounterValue(hopContract.cardIndex);

            if(contract.customerProfile != null){
                hopContract.customerProfile = (int) contract.customerProfile;
            }

            if(contract.endDate != null){
                hopContract.endDate = dateFormatZulu.format((long) contract.endDate);
            }

            // bcpValues holds eight entries, so cardIndex must be 1 to 8 here; a value below 13 is
            // marked valid.
            hopContract.eventBcp = lastEvent.bcpValues[hopContract.cardIndex-1];
            hopContract.eventBcpValid =  hopContract.eventBcp < 13;

            hopContract.predefined = new EvmeTecCardDesc.Predefined(contract.predefinedHigh, contract.predefinedLow);

            hopContract.provider = contract.provider;

            hopContract.saleDate = dateFormatZulu.format(contract.saleDate);
            hopContract.saleDevice = contract.saleDevice;

            hopContract.startDate = dateFormatZulu.format(contract.startDate);

            // The list is created on first use, so an empty result stays null instead of an empty
            // list.
            if(contractsDesc == null) {
                contractsDesc = new ArrayList<>();
            }
            contractsDesc.add(hopContract);
        }
        return contractsDesc;
    }


    private EvmeTecCardDesc.Environment buildEnvironment() {
        model.RavKavEnvironment environment = getEnvironment();
        if (environment == null) return null;
        SimpleDateFormat dateFormatZulu = new SimpleDateFormat("yyyy-MM-dd",Locale.ENGLISH);
        dateFormatZulu.setTimeZone(TimeZone.getTimeZone("UTC"));

        EvmeTecCardDesc.Environment hopEnvironment = new EvmeTecCardDesc.Environment();
        if(environment.birthDate != null)hopEnvironment.birthDate = dateFormatZulu.format(environment.birthDate);
        hopEnvironment.holderNumber = environment.holderNumber;
        // A profile is emitted only when its parsed date is positive.
        if(environment.profile1Date > 0) {
            hopEnvironment.profile1 = new EvmeTecCardDesc.Profile(environment.profile1Code,
                    dateFormatZulu.format(environment.profile1Date));
        }
        if(environment.profile2Date > 0) {
            hopEnvironment.profile2 = new EvmeTecCardDesc.Profile(environment.profile2Code,
                    dateFormatZulu.format(environment.profile2Date));
        }

        return hopEnvironment;
    }

    private ArrayList<EvmeTecCardDesc.Event> buildEvents() {
        ArrayList<model.RavKavEvent> events = getEvents();
        if(events == null) return null;

        ArrayList<EvmeTecCardDesc.Event> eventsDesc = null;
        for (model.RavKavEvent event: events) {
           // Empty events and events with a provider of zero or less are left out.
           if(event.isEmpty()) continue; // invalid event
           
           if(event.provider <= 0) continue;
     
           EvmeTecCardDesc.Event eventDesc = new  EvmeTecCardDesc.Event();
           eventDesc.cardIndex = event.getRecordNumber();
           eventDesc.eventCodeCircumstances = event.circumstances;
           eventDesc.eventCodeCircumstancesText = event.getCircumstancesText();
           eventDesc.eventCodeTransportMean = event.transportMean;
           eventDesc.eventCodeTransportMeanText = event.getTransportMeanText();
           eventDesc.contractPointer = event.contractPointer;
           // Integer division turns milliseconds into whole seconds, e.g. 1999 becomes 1.
           eventDesc.firstTimeStampSec = event.firstTimeStamp /1000;
           eventDesc.provider = event.provider;
           eventDesc.timeStampSec = event.timeStamp /1000;

           if(eventsDesc == null){
               eventsDesc = new ArrayList<>();
           }
            eventsDesc.add(eventDesc);
        }

        return eventsDesc;
    }

    /**
     * Returns null unless a last event, the environment and the card id are all present; contracts
     * and events may still be null in the result.
     */
    public EvmeTecCardDesc generate(){
        if(getLastEvent() == null) return null;
        if(getEnvironment() == null) return null;
        if(getCardId() == null) return null;

        EvmeTecCardDesc.Environment environment = buildEnvironment();
        ArrayList<EvmeTecCardDesc.Contract> contracts = buildContracts();
        ArrayList<EvmeTecCardDesc.Event> events = buildEvents();

        EvmeTecCardDesc desc = new EvmeTecCardDesc(getCardId(),
                environment,
                contracts,
                events);
      return desc;
    }


}
