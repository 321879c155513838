/*
 * Predicate that decides whether a ContractF fits a list of profile ids, each paired with a date.
 * A contract is rejected outright if any of its cheaper profile ids is in the list. Otherwise it
 * passes when its passenger profile id matches a listed profile whose date the contract's end date
 * does not pass and which meets the etta/ettb restriction. Independently, passenger profile 0
 * passes whenever etta is not 4.
 */
package co.evmetec.sdk.repo;

import co.evmetec.sdk.database.entity.ContractF;
import co.evmetec.sdk.hravkav.HORKProfileDate;

import predicate.Predicate;

import java.util.TimeZone;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Locale;

public class ContractProfileFilter implements Predicate<ContractF> {
    /**
     * May be null; then the cheaper-profile and matching steps are skipped and only the profile-0
     * rule can accept a contract.
     */
    private ArrayList<HORKProfileDate> profiles;

    public ContractProfileFilter(ArrayList<HORKProfileDate> arrayList) {
        this.profiles = arrayList;
    }

    @Override
    public boolean evaluate(ContractF contractF) {
        // A missing contract or passenger profile always fails, before any list lookups run.
        if (contractF == null || contractF.getPassengerProfile() == null) {
            return false;
        }
        boolean profileMatched = false;
        if (this.profiles != null) {
            // a contract that has a cheaper alternative for one of the profiles is rejected
            Iterator<Integer> it = contractF.getCheaperProfilesList().iterator();
            while (it.hasNext()) {
                Integer next = it.next();
                Iterator<HORKProfileDate> it2 = this.profiles.iterator();
                while (true) {
                    if (!it2.hasNext()) {
                        break;
                    } else if (it2.next().id == next.intValue()) {
                        return false;
                    }
                }
            }
            // Several listed entries can share the passenger profile's id; any one of them passing
            // its date and restriction checks is enough.
            boolean anyProfileMatched = false;
            for (HORKProfileDate profileDate : this.profiles) {
                if (profileDate.id == contractF.getPassengerProfile().getId()) {
                    boolean validUntilProfileDate = false;
                    // A contract with no validity period or end date counts as valid for every
                    // profile date.
                    if (contractF.getValidity_period() != null && contractF.getValidity_period().endDate != null) {
                        try {
                            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
                            simpleDateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
                            // The end date is parsed as midnight UTC, and "not after" means an end
                            // date equal to the profile date still passes while one day later
                            // fails.
                            validUntilProfileDate = !simpleDateFormat.parse(contractF.getValidity_period().endDate).after(profileDate.date);
                        } catch (ParseException unused) {
                        }
                    } else {
                        validUntilProfileDate = true;
                    }
                    // contracts with etta 4 and ettb 1 are only allowed for profiles 19 and 3
                    boolean profileAllowed = (contractF.getEtta_id() != 4 || contractF.getEttb_id() != 1 || (profileDate.id == 19 || profileDate.id == 3)) ? true : profileMatched;
                    if (validUntilProfileDate && profileAllowed) {
                        anyProfileMatched = true;
                    }
                }
            }
            // For example, with profiles with ids 2 and 5, a contract with cheaper list [7] and
            // passenger profile 5 whose end date is not after profile 5's date is matched. If its
            // cheaper list held 2, it would already have been rejected.
            profileMatched = anyProfileMatched;
        }
        // Profile 0 is accepted even with no list match, and even when profiles is null, unless
        // etta is 4.
        boolean isDefaultProfile = contractF.getPassengerProfile().getId() == 0 && contractF.getEtta_id() != 4;
        if (profileMatched || isDefaultProfile) {
            return true;
        }
        return false;
    }
}
