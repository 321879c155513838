/*
 * Answers questions about the card last read into the CalypsoApp singleton's storage: holder age
 * and birth date, card expiry, issuer, holder number, profile lists and per-contract transfer
 * records. The class keeps no state of its own and reads the singleton again on every call.
 * Getters that null-check the storage and environment return null or false when either is missing,
 * whereas the profile-list methods, isEmpty and getTransferContracts read the storage directly and
 * require it to exist.
 */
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

import model.RavKavContract;
import model.RavKavEnvironment;
import model.RavKavEvent;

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

    /**
     * Whole years from birth to now, both in UTC, minus one if this year's birthday has not come
     * yet; born on day 15 and checked on day 10 of the same month, a year difference of 24 gives
     * 23. Null when no birth date is available.
     */
    Integer age(){
        Long ageMs = getBirthDateMs();
        if (ageMs == null){
            return null;
        }

        Calendar cal = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        cal.setTimeInMillis(ageMs);

        Calendar calCurr = Calendar.getInstance(TimeZone.getTimeZone("UTC"));

        int years = calCurr.get(Calendar.YEAR) - cal.get(Calendar.YEAR);
        if (calCurr.get(Calendar.MONTH) < cal.get(Calendar.MONTH)
                || (calCurr.get(Calendar.MONTH) == cal.get(Calendar.MONTH)
                && calCurr.get(Calendar.DAY_OF_MONTH) < cal.get(Calendar.DAY_OF_MONTH))) {
            years--;
        }
        return years;
    }

    /**
     * Counts contracts that RKParser.isValid accepts; 0 when getTransferContracts returns an empty
     * list.
     */
    public int getActiveContractsSize(){
        int cnt = 0;
        for (TransferContract c : getTransferContracts()){
            if (RKParser.isValid(c)){
                cnt++;
            }
        }
        return cnt;
    }

    /**
     * Storage must exist; null is returned only when it has no environment.
     */
    public ArrayList<HORKProfileDate> getAllProfileIds() {
        RavKavEnvironment ev = CalypsoApp.getInstance().getMivaRaCardStorage().getEnvironment();
        if (ev == null){
            return null;
        }
        return RKParser.getAllProfileIds(ev);
    }

    /**
     * Epoch milliseconds from the environment; without one it logs a warning and reports an
     * exception to the crash manager before returning null.
     */
    public Long getBirthDateMs(){
        RavKavEnvironment env = getMivaRaEnvironment();
        if(env == null) {
            DebugLog.warn(TAG,"getCardExpire:mivaRaEnvironment == null");
            HOCrashManager.getInstance().logException(new Exception("getCardExpire:mivaRaEnvironment == null"));
            return null;
        }
        return env.birthDate;
    }

    public Date getCardExpire() {
        RavKavEnvironment env = getMivaRaEnvironment();
        if(env == null) {
            DebugLog.warn(TAG,"getCardExpire:mivaRaEnvironment == null");
            HOCrashManager.getInstance().logException(new Exception("getCardExpire:mivaRaEnvironment == null"));
            return null;
        }
        return new Date(env.endDate);
    }

    /**
     * Issuer id cast to int; null if storage or environment is absent.
     */
    public Integer getEnvironmentOperator() {
        MivaRaCardStorage rks = getMivaRaCardStorage();
        if(rks == null) {
            return null;
        }
        if(rks.getEnvironment() == null) {
            return null;
        }
        return (int) rks.getEnvironment().issuerId;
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
        return (long)time.holderNumber;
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

    /**
     * Builds one TransferContract per stored contract whose provider is positive; the list is
     * empty if contracts, last event or events are missing.
     */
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
            if(rkContract.provider <= 0){
                continue;
            }

            // Record numbers index bcpValues from 1, so record 1 reads element 0.
            byte status = ctrCalResp.bcpValues[rkContract.getRecordNumber()-1];

            int counter = CalypsoApp.getInstance().getMivaRaCardStorage().mivaRaCounter.readCounter(rkContract.getRecordNumber());
            // A status above 13 replaces the counter reading with 0.
            if(status > 13){
                counter = 0;
            }


            // Matching events keep the order of getEventsAndSpecialEvents, and collection for this
            // contract stops after the first one with code 12 or 13, which is itself kept.
            ArrayList<TransferContract.Event> events = new ArrayList<>();
            for (RavKavEvent ev: events_tmp){
                if (rkContract.getRecordNumber() == ev.contractPointer){
                    events.add(new TransferContract.Event(ev));
                    if(( ev.eventCode ==  13) ||(ev.eventCode == 12)){
                        break;
                    }
                }
            }

            // The active flag is true only for a status below 13.
            result.add(new TransferContract(rkContract, counter, status < 13, events));
        }

        return result;
    }

    /**
     * True when any profile from getProfileIds has this id and a date strictly after now; false
     * when the list is null.
     */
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

    /**
     * Both bounds are inclusive, so 18 to 26 accepts ages 18 and 26; false when age is unknown.
     */
    public boolean isInAgeRange(int fromAge, int toAge){
        Integer age = age();
        if (age == null){
            return false;
        }
        return (age >= fromAge) && (age <= toAge);
    }

    /**
     * True only when the holder number equals 999999999; false without storage or environment.
     */
    public boolean isPersonalNonList() {
        MivaRaCardStorage rks = getMivaRaCardStorage();
        if(rks == null) {
            return false;
        }
        if(rks.getEnvironment() == null) {
            return false;
        }
        return rks.getEnvironment().holderNumber == 999999999;
    }
}
