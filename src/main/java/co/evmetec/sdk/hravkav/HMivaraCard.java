package co.evmetec.sdk.hravkav;

import androidx.annotation.Keep;

import co.evmetec.ravkavlib.core.CalypsoApp;
import co.evmetec.ravkavlib.core.MivaRaCardStorage;
import co.evmetec.sdk.DebugLog;
import co.evmetec.sdk.ui.common.HOCrashManager;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

import cardmodel.RavKavContract;
import cardmodel.RavKavEnvironment;
import cardmodel.RavKavEvent;

@Keep
public class HMivaraCard {

    private static final String TAG = "HMivaraCard";

    private MivaRaCardStorage getMivaRaCardStorage() {
        return CalypsoApp.getInstance().getMivaRaCardStorage();
    }

    private RavKavEnvironment getMivaRaEnvironment() {
        MivaRaCardStorage rks = getMivaRaCardStorage();
        if(rks == null) {
            return null;
        }
        return rks.getEnvironment();
    }

    Integer age(){
        Long ageMs = getBirthDateMs();
        if (ageMs == null){
            return null;
        }

        Calendar cal = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        cal.setTimeInMillis(ageMs);

        Calendar calCurr = Calendar.getInstance(TimeZone.getTimeZone("UTC"));

        return calCurr.get(Calendar.YEAR) - cal.get(Calendar.YEAR);
    }

    public int getActiveContractsSize(){
        int cnt = 0;
        for (TransferContract c : getTransferContracts()){
            if (RKParser.isValid(c)){
                cnt++;
            }
        }
        return cnt;
    }

    public ArrayList<HORKProfileDate> getAllProfileIds() {
        RavKavEnvironment ev = CalypsoApp.getInstance().getMivaRaCardStorage().getEnvironment();
        if (ev == null){
            return null;
        }
        return RKParser.getAllProfileIds(ev);
    }

    public Long getBirthDateMs(){
        RavKavEnvironment env = getMivaRaEnvironment();
        if(env == null) {
            DebugLog.warn(TAG,"getCardExpire:mivaRaEnvironment == null");
            HOCrashManager.getInstance().logException(new Exception("getCardExpire:mivaRaEnvironment == null"));
            return null;
        }
        return env.birthDateInstant;
    }

    public Date getCardExpire() {
        RavKavEnvironment env = getMivaRaEnvironment();
        if(env == null) {
            DebugLog.warn(TAG,"getCardExpire:mivaRaEnvironment == null");
            HOCrashManager.getInstance().logException(new Exception("getCardExpire:mivaRaEnvironment == null"));
            return null;
        }
        return new Date(env.cardExpireDate);
    }

    public Integer getEnvironmentOperator() {
        MivaRaCardStorage rks = getMivaRaCardStorage();
        if(rks == null) {
            return null;
        }
        if(rks.getEnvironment() == null) {
            return null;
        }
        return (int) rks.getEnvironment().operator;
    }

    public ArrayList<HORKProfileDate> getExpiredProfileDates() {
        RavKavEnvironment ev = CalypsoApp.getInstance().getMivaRaCardStorage().getEnvironment();
        if (ev == null){
            return null;
        }
        return RKParser.getExpiredProfileIds(ev);
    }

    public Long getHolderNumber() {
        RavKavEnvironment time = getMivaRaEnvironment();
        if(time == null) {
            return null;
        }
        return (long)time.cardNumber;
    }

    public ArrayList<HORKProfileDate> getProfileIds() {
        RavKavEnvironment ev = CalypsoApp.getInstance().getMivaRaCardStorage().getEnvironment();
        if (ev == null){
            return null;
        }
        return RKParser.getValidProfileIds(ev);
    }

    public Long getTagId(){
        return CalypsoApp.getInstance().getCardNumber();
    }

    public ArrayList<TransferContract> getTransferContracts(){
        ArrayList<TransferContract> result = new ArrayList<>();

        ArrayList<RavKavContract> mivaRaContracts = CalypsoApp.getInstance().getMivaRaCardStorage().getContracts();
        RavKavEvent ctrCalResp = CalypsoApp.getInstance().getMivaRaCardStorage().getLastEvent();
        ArrayList<RavKavEvent> events_tmp = CalypsoApp.getInstance().getMivaRaCardStorage().getEventsAndSpecialEvents();

        if (mivaRaContracts == null){
            return result;
        }
        if (ctrCalResp == null){
            return result;
        }
        if (events_tmp == null){
            return result;
        }

        for (RavKavContract rkContract: mivaRaContracts){
            if(rkContract.indexCode <= 0){
                continue;
            }

            byte status = ctrCalResp.contractStatuses[rkContract.getPointer()-1];

            int counter = CalypsoApp.getInstance().getMivaRaCardStorage().mivaRaCounter.getCounterValue(rkContract.getPointer());
            if(status > 13){
                counter = 0;
            }


            ArrayList<RavKavEvent> events = new ArrayList<>();
            for (RavKavEvent ev: events_tmp){
                if (rkContract.getPointer() == ev.contractPointer){
                    events.add(ev);
                    if(( ev.eventCode ==  13) ||(ev.eventCode == 12)){
                        break;
                    }
                }
            }

            // the index code holds the application index in its tens and the sub index in its units
            TransferContract.Builder builder = new TransferContract.Builder()
                    .priority(rkContract.priority)
                    .appIndex(rkContract.indexCode / 10)
                    .appSubIndex(rkContract.indexCode % 10)
                    .saleDate(rkContract.saleDate)
                    .validityCode(rkContract.validityCode)
                    .contractCode(rkContract.getCode())
                    .saleAgency(rkContract.saleAgency)
                    .ticketsBought(rkContract.ticketsBought)
                    .counter(counter)
                    .active(status < 13)
                    .pointer(rkContract.getPointer())
                    .validityDay(rkContract.validityDay)
                    .testContract(rkContract.testContract);

            ArrayList eventContracts = new ArrayList<>();
            for (RavKavEvent e : events) {
                eventContracts.add(new TransferContract.EventBuilder()
                        .location(e.location)
                        .locationType(e.locationType)
                        .eventNumber(e.eventNumber)
                        .eventCode(e.eventCode)
                        .result(e.result)
                        .processDayTime(e.processDayTime)
                        .serviceProvider(e.getServiceProvider())
                        .weekDate(e.timeStamp.weekDate)
                        .timeOfDay(e.timeStamp.timeOfDay)
                        .processDayDate(e.processDayDate)
                        .processDayCode(e.processDayCode)
                        .build());
            }
            builder.events(eventContracts);

            result.add(builder.build());
        }

        return result;
    }

    public boolean hasProfileIdWithValidDate(int profile) {
        if (getProfileIds() == null){
            return false;
        }
        for (HORKProfileDate p : getProfileIds()) {
            if (p.date.after(new Date()) && p.id == profile){
                return true;
            }
        }
        return false;
    }

    public Boolean isAnonymous() {
        Long holderNumber = getHolderNumber();
        if (holderNumber == null){
            return null;
        }
        return RKParser.isAnonymous(holderNumber);
    }

    public boolean isEmpty() {
        return CalypsoApp.getInstance().getMivaRaCardStorage().isEmpty();
    }

    public boolean isInAgeRange(int fromAge, int toAge){
        Integer age = age();
        if (age == null){
            return false;
        }
        return (age >= fromAge) && (age <= toAge);
    }

    public boolean isPersonalNonList() {
        MivaRaCardStorage rks = getMivaRaCardStorage();
        if(rks == null) {
            return false;
        }
        if(rks.getEnvironment() == null) {
            return false;
        }
        return rks.getEnvironment().cardNumber == 999999999;
    }
}
