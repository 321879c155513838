/*
 * Builds display records for contracts read from a card by matching them against a list of store
 * contracts and the user's selected profiles, and decides whether a card contract can be
 * cancelled. getCardContractDisplay is the main path: it looks for a matching store contract
 * through isMatching and isUserRelated, and separately for a predefined contract by share code,
 * then fills a CardContractDisplay with name, balance, validity, profile and GMT-formatted dates.
 * isCancelable runs a fixed sequence of checks on validity, pass type, start date and the last
 * event. Every method is static and there is no shared mutable state.
 */
package co.evmetec.sdk.hravkav;

import android.content.Context;

import androidx.annotation.Keep;

import co.evmetec.sdk.DebugLog;
import co.evmetec.sdk.adapters.ContractAdapter;
import co.evmetec.sdk.database.entity.ContractF;
import co.evmetec.sdk.network.v1.HOMivaraProfileNameV1;
import co.evmetec.sdk.repo.CardContractDisplay;

import java.util.TimeZone;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

@Keep
public class RKContractHelper {

    private static final String TAG = "RKContractHelper";

    private static final String DATE_PATTERN_SERVER = "yyyy-MM-dd";

    /**
     * Matches on the share code alone, ignoring ett codes and profiles, and returns the predefined
     * contract of the first store contract whose predefined id equals it, or null when none does.
     */
    private static PredefinedContractI findMatchinPreDefinedContract(TransferContract contract, List<ContractF> contracts) {
        for (ContractI c : contracts) {
            if (c.getPredefinedContract() != null && c.getPredefinedContract().getId() == contract.shareCode) {
                return c.getPredefinedContract();
            }
        }

        return null;
    }

    /**
     * The first store contract that passes isMatching wins, so list order decides between several
     * matches; the isAnonymous argument is what isMatching receives as isShowPhysicalProfiles.
     */
    private static ContractI findMatchingContract2(TransferContract contract, List<ContractF> contracts, ArrayList<HORKProfileDate> dates, boolean isAnonymous) {
        for (ContractF c : contracts) {
            if (isMatching(c, contract, dates, isAnonymous)) {
                return c;
            }
        }

        return null;
    }

    public static CardContractDisplay getCardContractDisplay(
            Context c,
            TransferContract transferContract,
            List<HOMivaraProfileNameV1> hoMivaraProfileNames,
            List<ContractF> storeContracts, ArrayList<HORKProfileDate> selProfileList, boolean isShowPhysicalProfiles) {
        ContractI storeContract = null;
        PredefinedContractI preDefinedContract = null;
        // With a null store list both lookups are skipped, so isForSale ends up false and
        // contractComments stays unset.
        if (storeContracts != null) {
            storeContract = findMatchingContract2(transferContract, storeContracts, selProfileList, isShowPhysicalProfiles);
            preDefinedContract = findMatchinPreDefinedContract(transferContract, storeContracts);
        }
        int contractCustumerProfileId = transferContract.customerProfile;
        CardContractDisplay contractDisplay = new CardContractDisplay();
        contractDisplay.transferContract = transferContract;
        contractDisplay.contractName = transferContract.getContractName(c);
        contractDisplay.balanceType = RKParser.getBalanceTypeLabel(c, transferContract);
        contractDisplay.balance = RKParser.getDisplayBalance2(c, transferContract);
        contractDisplay.isValid = RKParser.isValid(transferContract);
        // Example: customerProfile 0 gives isValidForOwner true and isExpireProfile false;
        // customerProfile 5 with selected profiles {3} gives false and true.
        contractDisplay.isValidForOwner = isValidForOwner(selProfileList, contractCustumerProfileId);
        contractDisplay.isExpireProfile = contractCustumerProfileId != 0 && !contractDisplay.isValidForOwner;
        contractDisplay.contractProfile = ContractAdapter.getProfileDescription(hoMivaraProfileNames, transferContract.customerProfile);
        contractDisplay.contractProfileId = transferContract.customerProfile;
        if (preDefinedContract != null) {
            contractDisplay.contractComments = preDefinedContract.getName();
        }
        contractDisplay.saleDate = getDateFromLong(c, transferContract.saleDate);
        contractDisplay.contractIndex = transferContract.contractId;
        contractDisplay.updatedValidityStartDate = getDateFromLong(c, transferContract.startDate);
        // endDate can be null, unlike saleDate and startDate, and the display field is left unset
        // in that case.
        if (transferContract.endDate != null) {
            contractDisplay.updatedValidityEndDate = getDateFromLong(c, transferContract.endDate);
        }
        contractDisplay.storeContract = storeContract;
        contractDisplay.isForSale = isForSale(storeContract);
        return contractDisplay;
    }


    /**
     * The context is unused. A new formatter is built per call because SimpleDateFormat is not
     * thread-safe, and GMT with an English locale keeps the day from shifting with device
     * settings, e.g. 0 formats as "1970-01-01".
     */
    public static String getDateFromLong(Context context, long longDate) {
        Date date = new Date(longDate);


        final SimpleDateFormat dateFormat = new SimpleDateFormat(DATE_PATTERN_SERVER, Locale.ENGLISH);
        dateFormat.setTimeZone(TimeZone.getTimeZone("GMT"));

        return dateFormat.format(date);
    }

    @Deprecated
    public static boolean isCancelable(TransferContract con) {
        // Delegates with a fixed 20-day window.
        return isCancelable(con, 20);
    }

    private static boolean isForSale(ContractI storeContract) {
        return (storeContract != null);
    }

    /**
     * For ettA 6 the card's ettB and share code are ignored, and only a store ettB of 6 or 7 is
     * excluded; otherwise both ett codes and the share code must equal the store contract's values
     * and a predefined contract must exist. Both branches also require isUserRelated.
     */
    private static boolean isMatching(ContractI storeContract, TransferContract contract, ArrayList<HORKProfileDate> selProfileList, boolean isShowPhysicalProfiles) {
        if (contract.ettA == 6) {
            return storeContract.getEttb_id() != 6 && storeContract.getEttb_id() != 7 && contract.ettA == storeContract.getEtta_id() && isUserRelated(storeContract, selProfileList, isShowPhysicalProfiles);
        }
        return contract.ettA == storeContract.getEtta_id() && contract.ettB == storeContract.getEttb_id() && storeContract.getPredefinedContract() != null && contract.shareCode == storeContract.getPredefinedContract().getId() && isUserRelated(storeContract, selProfileList, isShowPhysicalProfiles);
    }

    private static boolean isUserRelated(ContractI storeContract, ArrayList<HORKProfileDate> selProfileList, boolean isShowPhysicalProfiles) {
        // A store contract without a passenger profile never matches.
        if (storeContract == null || storeContract.getPassengerProfile() == null) {
            return false;
        }

        // When the flag is set, only store contracts marked for anonymous use can match.
        if (isShowPhysicalProfiles && !storeContract.getIsForAnonymous()) {
            return false;
        }

        boolean isContractForSelectedProfile = false;
        if (selProfileList != null) {
            // Any selected profile that appears in the store contract's cheaper-profiles list
            // rejects the contract outright, before the passenger profile is checked.
            for (Integer cheaperProfilesList : storeContract.getCheaperProfilesList()) {
                for (HORKProfileDate date : selProfileList) {
                    if (date.id == cheaperProfilesList) {
                        return false;
                    }
                }
            }
            for (HORKProfileDate date : selProfileList) {
                if (date.id == storeContract.getPassengerProfile().getId()) {
                    isContractForSelectedProfile = true;
                }
            }
        }
        // A passenger profile id of 0 matches regardless of the selection, including when
        // selProfileList is null; e.g. passenger 0 with no selected profiles returns true.
        return isContractForSelectedProfile || storeContract.getPassengerProfile().getId() == 0;

    }

    /**
     * A customerProfile below 1 counts as valid for anyone; otherwise its id must be among the
     * given profiles, and a null list yields false.
     */
    public static boolean isValidForOwner(ArrayList<HORKProfileDate> profilesForQuery, int customerProfile) {
        if (customerProfile < 1) {
            return true;
        }
        if (profilesForQuery != null) {
            for (HORKProfileDate date : profilesForQuery) {
                if (date.id == customerProfile) {
                    return true;
                }
            }
        }
        return false;
    }

    /*
            determine if a date is within X days from today in the past.
     */
    private static boolean withInDaysFromStartDate(int days, long startDate) {
        // Example: with days 20 the cutoff is the current time minus 20 days, and a startDate
        // later than that cutoff counts as recent.
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_YEAR, -days);
        return startDate > calendar.getTimeInMillis();
    }


    /**
     * The checks run in order: an invalid contract or a free pass is never cancellable, even when
     * recent; a recent monthly, semester or yearly pass is; anything else falls through to the
     * last-event checks.
     */
    public static boolean isCancelable(TransferContract con, int day) {
        DebugLog.debug(TAG, "isCancelable:" + con.contractId);
        if (RKParser.isValid(con)) {
            int capping = con.ettA;
            int transPurse = con.ettB;

            if (RKParser.isFreePass(capping)) {
                DebugLog.verbose(TAG, "isCancelable isFreePass true -> not cancellable");
                return false;
            }
            // A recent start of any other pass type does not return here and still has to pass the
            // event checks below.
            if (withInDaysFromStartDate(day, con.startDate)) {
                if (RKParser.isMonthlyContract(capping, transPurse) || RKParser.isSemesterPass(capping, transPurse) || RKParser.isYearlyPass(capping, transPurse)) {
                    DebugLog.debug(TAG, "isCancelable:" + con.contractId + " true");
                    return true;
                }
            }
            // getLastEvent is called again in each later check, so this null test must come before
            // them.
            if (con.getLastEvent() == null) {
                DebugLog.verbose(TAG, "isCancelable no event for contract");
                return false;

            }
            // Only a last event whose device is 0x0FFA and whose type is 0xD makes the contract
            // cancellable.
            if (con.getLastEvent().device != 0x0FFA) {
                DebugLog.verbose(TAG, "isCancelable not our event." + "device:" + con.getLastEvent().device);
                return false;
            }
            if (con.getLastEvent().eventType != 0xD) {
                DebugLog.verbose(TAG, "isCancelable last event not charging event code :" + con.getLastEvent().eventType);
                return false;
            }

            DebugLog.debug(TAG, "isCancelable:" + con.contractId + " true");
            return true;
        }
        DebugLog.verbose(TAG, "isCancelable invalid contract");
        return false;
    }
}
