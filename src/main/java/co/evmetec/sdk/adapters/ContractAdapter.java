/*
 * Classifies transit contracts by their two type ids (etta and ettb) and derives display and
 * purchase values from them: price strings, validity date strings, the cap on installment
 * payments, analytics ids and cleaned names. Validity dates arrive as yyyy-MM-dd strings, and each
 * method that parses one builds its own SimpleDateFormat, so no formatter is shared between calls.
 * Contract lists are narrowed by ProfileContractMatchPredicate, which checks each contract's
 * passenger profile and cheaper-profile list against the user's profiles. getUserRelatedContracts
 * then keeps only the first free contract. Apart from isTimeBase, every method is static, and no
 * state is kept between calls.
 */
package co.evmetec.sdk.adapters;

import predicate.Predicate;

import android.content.Context;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import co.evmetec.sdk.DebugLog;
import co.evmetec.sdk.ListFilter;
import co.evmetec.sdk.RkArrayResIds;
import co.evmetec.sdk.SdkStringIds;
import co.evmetec.sdk.database.entity.ContractF;
import co.evmetec.sdk.hravkav.ContractI;
import co.evmetec.sdk.hravkav.HORKProfileDate;
import co.evmetec.sdk.hravkav.RKParser;
import co.evmetec.sdk.hravkav.TransferContract;
import co.evmetec.sdk.network.v1.HOMivaraProfileNameV1;
import co.evmetec.sdk.network.v1.models.CouponV1;
import co.evmetec.sdk.repo.CardContractDisplay;
import co.evmetec.sdk.ui.common.HOCrashManager;


import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

@Keep
public class ContractAdapter {

    /**
     * Format of the validity start and end strings. It is parsed with Locale.ENGLISH so that
     * parsing does not depend on the device locale.
     */
    public static final String DATE_PATTERN_SERVER = "yyyy-MM-dd";

    /**
     * Matches any run of two or more whitespace characters. Name cleaning applies it last to
     * collapse the gaps left by removed words and replaced separators.
     */
    private static final String REG_X_AT_LEAST_2_SPACE = "(\\s{2,})";
    /**
     * Display format with no zero padding on the day or month, used only by getFormattedDates.
     */
    private static final String DATE_PATTERN_NORMAL_WITH_DOTS = "d.M.yyyy";

    /**
     * Selector for getDate that reads validity_period.startDate. DATE_VALIDITY_END reads endDate
     * instead.
     */
    public static final int DATE_VALIDITY_START = 1;

    public static final int DATE_VALIDITY_END = 2;

    private static final String TAG = "ContractAdapter";
    private static final int PREDEFINED_BNEI_BRAK = 137;

    /**
     * Months are counted from now to the validity end date. Semester passes are capped at 4
     * payments and yearly passes at 6. For example, a yearly pass with 3 months left allows 3
     * payments, and one with 9 months left allows 6. Any other kind, any missing or unparsable end
     * date, and any contract with under one month left all get 1.
     */
    public static int calculateMaxNumberOfPayments(ContractI contract) {
        if (contract == null || contract.getValidity_period() == null || contract.getValidity_period().endDate == null) {
            return 1;
        }

        SimpleDateFormat serverDateFormat = new SimpleDateFormat(DATE_PATTERN_SERVER, Locale.ENGLISH);
        int monthLeft;
        try {
            DebugLog.debug(TAG, "storeContract expiration date: " + contract.getValidity_period().endDate);
            Date expirationDate = serverDateFormat.parse(contract.getValidity_period().endDate);
            // An end date already in the past gives a negative month count. It is clamped to 0
            // here, so the check below returns 1.
            monthLeft = Math.max(0, monthsBetweenDates(new Date(), expirationDate));

        } catch (ParseException | NullPointerException ignored) {
            DebugLog.warnWithThrowable(TAG, "calculateMaxNumberOfPayments", ignored);
            return 1;
        }
        if (monthLeft < 1) {
            return 1;
        }

        DebugLog.debug(TAG, "months left in storeContract: " + monthLeft);
        if (isSemesterPass(contract)) {
            return Math.min(4, monthLeft);
        } else if (isYearlyPass(contract)) {
            return Math.min(6, monthLeft);
        }
        return 1;
    }

    /**
     * Returns true only when the coupon's operator is among the contract's operators and the
     * coupon value covers the full price. For example, a 1000-cent coupon on a 1000-cent contract
     * qualifies, but one on a 1001-cent contract does not. Both arguments are dereferenced without
     * null checks.
     */
    public static boolean canUseCouponOnly(ContractI contract, CouponV1 coupon) {
        return contract.getOperators().contains(coupon.operatorId) && coupon.couponValue >= contract.getPriceCents();
    }

    /**
     * Returns the first contract in list order that isMatching accepts, or null if none does.
     */
    private static ContractI findMatchingContract2(TransferContract transferContract, List<ContractF> contracts,
                                                   ArrayList<HORKProfileDate> pList,
                                                   boolean onlyAnonymous) {
        for (ContractF contract : contracts) {
            if (!isMatching(contract, transferContract, pList, onlyAnonymous))
                continue;

            return contract;
        }
        return null;
    }

    /**
     * Builds the id as etta and ettb joined with no separator, then the predefined id and the
     * profile id. For example, etta 2, ettb 0, predefined 10 and profile 5 give "20-10-5". Returns
     * null when either the predefined contract or the passenger profile is missing.
     */
    public static String getAnalyticsId(ContractI contract) {
        if (contract.getPredefinedContract() != null && contract.getPassengerProfile() != null) {
            return String.format(Locale.ENGLISH,"%d%d-%d-%d",
                    contract.getEtta_id(),
                    contract.getEttb_id(),
                    contract.getPredefinedContract().getId(),
                    contract.getPassengerProfile().getId());
        }
        return null;
    }

    /**
     * Each entry of the resource array is passed to replaceAll, so it is read as a regular
     * expression, not as a literal word.
     */
    private static String getCleanPredefinedName(Context context, String predefName) {
        String[] wordsToRemove = context.getResources().getStringArray(RkArrayResIds.rk_remove_from_predfined_name);

        for (String word : wordsToRemove) {
            predefName = predefName.replaceAll(word, "");
        }

        // "<>" and "_" become spaces before collapsing. For example, "A__B" becomes "A  B" and
        // then "A B".
        predefName = predefName.replaceAll("<>", " ");
        predefName = predefName.replaceAll("_", " ");
        predefName = predefName.replaceAll(REG_X_AT_LEAST_2_SPACE, " ");

        return predefName;
    }

    public static int getCreditValueForPrice(ContractI contract, Context context, int price) {
        return RKParser.getCreditValueForPrice(contract.getPassengerProfile().getId(), price);
    }

    /**
     * Returns the chosen validity date parsed in the default time zone. Returns null when the
     * validity period is missing, the string is unparsable, or the type is neither selector.
     */
    public static Date getDate(ContractI contract, int type) {
        SimpleDateFormat serverDateFormat = new SimpleDateFormat(DATE_PATTERN_SERVER, Locale.ENGLISH);

        try {
            String date = null;
            switch (type) {
                case DATE_VALIDITY_START:
                    date = contract.getValidity_period().startDate;
                    break;
                case DATE_VALIDITY_END:
                    date = contract.getValidity_period().endDate;
                    break;
            }

            // With an unknown type, date stays null and parse throws. The catch below turns that
            // into a null result.
            return serverDateFormat.parse(date);
        } catch (Exception ignored) {
        }
        return null;
    }

    /**
     * Returns the start and end dates formatted as d.M.yyyy, or null when the predefined contract
     * has no comment, the contract is stored value, or the contract is not one of the listed pass
     * kinds. A positive contractTime sets the start from that epoch time and derives the end from
     * ettb. Otherwise both dates come from the validity period.
     */
    public static String[] getFormattedDates(ContractI contract, long contractTime) {
        if (contract.getPredefinedContract().getComment() == null) {
            return null;
        }

        if (contract.getEtta_id() == RKParser.ETT_A_STORED_VALUE) {
            return null;
        }

        if(!isMonthlyPass(contract) && !isSemesterPass(contract) && !isYearlyPass(contract) && !isFreePass(contract) && !isDailyPass(contract) && !isWeeklyPass(contract)) {
            return null;
        }

        Date start;
        Date end;
        TimeZone timeZone = TimeZone.getTimeZone("UTC");
        if (contractTime > 0) {
            start = new Date(contractTime);

            Calendar calendar = Calendar.getInstance();
            calendar.setTimeZone(timeZone);
            calendar.setTime(start);
            switch (contract.getEttb_id()) {
                case 0:
                    // The end is inclusive, so ettb 0 adds 29 days. A start on day 1 of a 30-day
                    // span ends on day 30. The ettb 1 branch below adds 6 days in the same way.
                    calendar.add(Calendar.DATE, 30-1);
                    end = calendar.getTime();
                    break;
                case 1:
                    calendar.add(Calendar.DATE, 7-1);
                    end = calendar.getTime();
                    break;
                // For ettb 2 and any unknown ettb, the end date equals the start date.
                case 2:
                default:
                    end = calendar.getTime();
                    break;
            }
        } else {
            start = getDate(contract, DATE_VALIDITY_START);
            end = getDate(contract, DATE_VALIDITY_END);
        }

        // Either date can be null when the server strings are missing or unparsable. In that case
        // the method returns null instead of a half-filled array.
        if (start == null || end == null) {
            return null;
        }


        SimpleDateFormat normalDateFormat = new SimpleDateFormat(DATE_PATTERN_NORMAL_WITH_DOTS, Locale.ENGLISH);
        // UTC is set only when the dates came from contractTime, matching the UTC calendar above.
        // Server dates were parsed in the default zone, so formatting them in that same zone keeps
        // the same calendar day.
        if (contractTime > 0) {
            normalDateFormat.setTimeZone(timeZone);
        }
        return new String[]{normalDateFormat.format(start), normalDateFormat.format(end)};
    }

    public static String getPriceDisplay(ContractI contract, Context context) {
        return getPriceDisplay(contract, context, 0);
    }

    public static String getPriceDisplayDecimalFormat(ContractI contract, Context context) {
        return getPriceDisplayDecimalFormat(contract, context, 0);
    }

    /**
     * Performs a linear search by id. On no match it logs to the crash manager and returns an
     * empty string, so it never returns null.
     */
    @NonNull
    public static String getProfileDescription(List<HOMivaraProfileNameV1> profileList, int profileId) {
        for (HOMivaraProfileNameV1 profile : profileList) {
            if (profile.id == profileId) {
                return profile.name;
            }
        }
        HOCrashManager.getInstance().log(0, TAG, String.format(Locale.ENGLISH, "getProfileDescription:passengerProfileId:%d:No Match", profileId));
        return "";
    }

    /**
     * With forWallet true, keeps the contracts that are both valid and valid for the owner. With
     * forWallet false, keeps all the others. Returns null for a null input list.
     */
    public static List<CardContractDisplay> getMivaRaCardDisplayContracts(List<CardContractDisplay> contracts, boolean forWallet) {
        if (contracts == null) {
            return null;
        }

        List<CardContractDisplay> list = new ArrayList<>();
        for (CardContractDisplay contract : contracts) {
            if (forWallet == (contract.isValid && contract.isValidForOwner)) {
                list.add(contract);
            }
        }

        return list;
    }

    /**
     * The etta argument is used as the second type id, with the first fixed at 2. The
     * flexible-monthly string replaces the title only when that pair counts as a monthly pass.
     */
    public static String getSeasonalCategoryTitle(int etta, boolean isFlexible, Context context) {
        String title = RKParser.getContractNameByEtt(context, 2, etta);

        if (isMonthlyPass(2, etta) && isFlexible) {
            title = context.getString(SdkStringIds.rk_contract_monthly_flexible);
        }

        return title;
    }

    /**
     * Filters with the profile-list predicate, then drops every free contract (etta 4, ettb 1)
     * after the first. The surviving items keep their original order. contractsFromServer is not
     * read.
     */
    public static List<ContractF> getUserRelatedContracts(@NonNull List<ContractF> contracts, ArrayList<HORKProfileDate> userProfileList, List<ContractF> contractsFromServer) {
        List<ContractF> matchingSet = new ListFilter<ContractF>(
                new ProfileContractMatchPredicate(userProfileList)
        ).filter(contracts);

        List<ContractF> resultsSet = new ArrayList<>();
        boolean isFreeWasAdded = false;
        for (ContractF item : matchingSet) {
            if (isFreeContract(item)) {
                if (!isFreeWasAdded) {
                    resultsSet.add(item);
                    isFreeWasAdded = true;
                } else {
                    DebugLog.debug(TAG, "non-duplicates - found duplicate: " + item.getEttb_id());
                }
            } else {
                resultsSet.add(item);
            }
        }
        return resultsSet;
    }

    /**
     * Returns Calendar.MONTH of the start date, which is zero-based: the first month gives 0.
     * Returns -1 when the validity period is missing or the date fails to parse.
     */
    private static int getValidityStartMonth(ContractI contract, Context context) {
        if (contract.getValidity_period() != null) {
            SimpleDateFormat serverDateFormat = new SimpleDateFormat(DATE_PATTERN_SERVER, Locale.ENGLISH);
            try {
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(serverDateFormat.parse(contract.getValidity_period().startDate));
                return calendar.get(Calendar.MONTH);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return -1;
    }

    public static String getValueDisplay(ContractI contract, Context context) {
        return RKParser.getDecimalPriceWithSign(context, contract.getCounter_value());
    }

    /**
     * Profile id 0 is the anonymous profile. The matching code below uses the same value.
     */
    public static boolean isAnonymous(long passengerProfileId) {
        return (passengerProfileId == 0);
    }

    public static boolean isDailyFree(ContractI contract) {
        return contract.getEtta_id() == 4 && contract.getEttb_id() == 2;
    }

    public static boolean isDailyPass(ContractI contract) {
        return contract.getEtta_id() == 2 && contract.getEttb_id() == 2;
    }

    /**
     * isFreeContract needs etta 4 with ettb 1, while isFreePass below accepts etta 4 with any
     * ettb.
     */
    private static boolean isFreeContract(ContractI contract) {
        return (contract.getEtta_id() == 4 && contract.getEttb_id() == 1);
    }

    private static boolean isFreePass(ContractI contract) {
        return (contract.getEtta_id() == 4);
    }

    /**
     * For a stored-value transfer, ettb 6 and 7 are rejected. Otherwise only etta and user
     * relation are compared, and share code is ignored. For any other transfer, etta, ettb and the
     * predefined id must all equal the transfer's fields, and the contract must be user related.
     */
    private static boolean isMatching(ContractI contract, TransferContract transferContract,
                                      ArrayList<HORKProfileDate> pList, boolean onlyAnonymous) {
        if (transferContract.ettA == RKParser.ETT_A_STORED_VALUE) {
            if (contract.getEttb_id() == 6 || contract.getEttb_id() == 7) {
                return false;
            } else if (transferContract.ettA == contract.getEtta_id()
                    && isUserRelated(contract, pList, onlyAnonymous)) {
                return true;
            }
        } else if (transferContract.ettA == contract.getEtta_id() &&
                transferContract.ettB == contract.getEttb_id() &&
                transferContract.shareCode == contract.getPredefinedContract().getId() &&
                isUserRelated(contract, pList, onlyAnonymous)) {
            return true;
        }
        return false;
    }

    public static boolean isMonthlyPass(int etta_id, int ettb_id) {
        return (etta_id == 2 && ettb_id == 0);
    }

    public static boolean isMonthlyPass(ContractI contract) {
        return contract.getEtta_id() == 2 && contract.getEttb_id() == 0;
    }

    private static boolean isSemesterPass(ContractI contract) {
        return (contract.getEtta_id() == 2 && (contract.getEttb_id() == 3 ||
                contract.getEttb_id() == 4));
    }

    /**
     * A contract is rejected outright if any user profile appears in its cheaper-profiles list.
     * Otherwise it is related when a user profile matches its passenger profile, or when its
     * passenger profile id is 0. With onlyAnonymous set, contracts not marked for anonymous use
     * are rejected first.
     */
    private static boolean isUserRelated(ContractI contract, ArrayList<HORKProfileDate> pList, boolean onlyAnonymous) {
        if (contract == null) {
            return false;
        }

        if (onlyAnonymous && !contract.getIsForAnonymous()) {
            return false;
        }

        boolean isUserRelated = false;
        if (pList != null) {
            for (Integer profileId : contract.getCheaperProfilesList()) {
                for (HORKProfileDate horkProfileDate : pList) {
                    if (horkProfileDate.id == profileId) {
                        return false;
                    }
                }
            }
            for (HORKProfileDate horkProfileDate : pList) {
                if (horkProfileDate.id == contract.getPassengerProfile().getId()) {
                    isUserRelated = true;
                }
            }
        }

        // When pList is null, the profile loops are skipped, so only profile id 0 makes the
        // contract related.
        isUserRelated = isUserRelated || contract.getPassengerProfile().getId() == 0;
        return isUserRelated;
    }

    private static boolean isWeeklyPass(ContractI contract) {
        return contract.getEtta_id() == 2 && contract.getEttb_id() == 1;
    }

    private static boolean isYearlyPass(ContractI contract) {
        return (contract.getEtta_id() == 2 && contract.getEttb_id() == 5);
    }

    /**
     * Counts month boundaries from the calendar year and month only, ignoring the day. For
     * example, the last day of one month to the first day of the month after next gives 2, and any
     * two days within one month give 0. The result is negative when endDate is in an earlier
     * month.
     */
    private static int monthsBetweenDates(Date startDate, Date endDate) {

        SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss", Locale.ENGLISH);
        DebugLog.debug(TAG, "monthsBetweenDates: start - " + sdf.format(startDate) + ", end - " + sdf.format(endDate));
        Calendar start = new GregorianCalendar();
        start.setTime(startDate);

        Calendar end = new GregorianCalendar();
        end.setTime(endDate);

        int diffYear = end.get(Calendar.YEAR) - start.get(Calendar.YEAR);
        int diffMonth = diffYear * 12 + end.get(Calendar.MONTH) - start.get(Calendar.MONTH);
        DebugLog.debug(TAG, "monthsBetweenDates: start - " + sdf.format(startDate) + ", end - " + sdf.format(endDate) + " => diffYear - " + diffYear + ", diffMonth" + diffMonth);
        return diffMonth;
    }


    /**
     * True for etta 4 and etta 2. Unlike the other helpers, it is an instance method.
     */
    public boolean isTimeBase(ContractI contract) {
        return contract.getEtta_id() == 4 || contract.getEtta_id() == 2;
    }


    /**
     * The override replaces the contract price only for stored value with ettb 5 and a positive
     * override. In every other case, the contract's own price in cents is shown.
     */
    public static String getPriceDisplay(ContractI contract, Context context, int overrideContractPrice) {
        if (contract == null) {
            return null;
        }
        int priceCents = 0;
        if (contract.getEtta_id() == RKParser.ETT_A_STORED_VALUE && contract.getEttb_id() == 5 && overrideContractPrice > 0) {
            priceCents = overrideContractPrice;
        } else {
            priceCents = contract.getPriceCents();
        }
        return RKParser.getDecimalPriceWithSign(context, priceCents);
    }

    /**
     * Same price choice as getPriceDisplay, formatted through the decimal-format variant with
     * false as its last argument.
     */
    public static String getPriceDisplayDecimalFormat(ContractI contract, Context context, int overrideContractPrice) {
        if (contract == null) {
            return null;
        }
        int priceCents = 0;
        if (contract.getEtta_id() == RKParser.ETT_A_STORED_VALUE && contract.getEttb_id() == 5 && overrideContractPrice > 0) {
            priceCents = overrideContractPrice;
        } else {
            priceCents = contract.getPriceCents();
        }

        return RKParser.getDecimalPriceWithSignDecimalFormat(context, priceCents, false);
    }

    /**
     * priceAfterDiscount is subtracted from the contract price. For example, a price of 2000 with
     * priceAfterDiscount 500 shows 1500. When the stored-value override applies, it is shown
     * unchanged and the discount is not applied.
     */
    public static String getPriceDisplay(ContractI contract, Context context, int overrideContractPrice, int priceAfterDiscount) {
        if (contract == null) {
            return null;
        }

        if (priceAfterDiscount > 0) {
            int priceCents = 0;
            if (contract.getEtta_id() == RKParser.ETT_A_STORED_VALUE && contract.getEttb_id() == 5 && overrideContractPrice > 0) {
                priceCents = overrideContractPrice;
            } else {
                priceCents = contract.getPriceCents() - priceAfterDiscount;
            }
            return RKParser.getDecimalPriceWithSign(context, priceCents);
        }
        // A zero or negative priceAfterDiscount means no discount, so the three-argument method
        // decides the price.
        return getPriceDisplay(contract, context, overrideContractPrice);
    }

    /**
     * Applies the same discount rules as the four-argument getPriceDisplay, rendered in decimal
     * format.
     */
    public static String getPriceDisplayDecimalFormat(ContractI contract, Context context, int overrideContractPrice, int priceAfterDiscount) {
        if (contract == null) {
            return null;
        }

        if (priceAfterDiscount > 0) {
            int priceCents = 0;
            if (contract.getEtta_id() == RKParser.ETT_A_STORED_VALUE && contract.getEttb_id() == 5 && overrideContractPrice > 0) {
                priceCents = overrideContractPrice;
            } else {
                priceCents = contract.getPriceCents() - priceAfterDiscount;
            }
            return RKParser.getDecimalPriceWithSignDecimalFormat(context, priceCents, false);
        }
        return getPriceDisplayDecimalFormat(contract, context, overrideContractPrice);
    }

    public static String getCleanPredefinedName(ContractI contract, Context context) {
        return getCleanPredefinedName(context, contract.getPredefinedContract().getName());
    }

    /**
     * Single-profile version of getUserRelatedContracts. It filters by one profile id through the
     * predicate's id mode and has no validity-date check, then removes duplicate free contracts
     * the same way.
     */
    @Deprecated
    public static List<ContractF> getUserRelatedContracts(@NonNull List<ContractF> contracts, int passengerLRId, List<ContractF> contractsFromServer) {
        List<ContractF> matchingSet = new ListFilter<ContractF>(
                new ProfileContractMatchPredicate(passengerLRId)
        ).filter(contracts);

        List<ContractF> resultsSet = new ArrayList<>();
        boolean isFreeWasAdded = false;
        for (ContractF item : matchingSet) {
            if (isFreeContract(item)) {
                if (!isFreeWasAdded) {
                    resultsSet.add(item);
                    isFreeWasAdded = true;
                } else {
                    DebugLog.debug(TAG, "non-duplicates - found duplicate: " + item.getEttb_id());
                }
            } else {
                resultsSet.add(item);
            }
        }
        return resultsSet;
    }


    /**
     * Runs in one of two modes set by its constructor: a list of the user's profiles with their
     * dates, or a single profile id. The id mode takes priority in evaluate whenever profileId is
     * set.
     */
    @Keep
    public static class ProfileContractMatchPredicate implements Predicate<ContractF> {

        private ArrayList<HORKProfileDate> mUserProfilesList;
        private Integer profileId;

        public ProfileContractMatchPredicate(ArrayList<HORKProfileDate> userProfilesList) {
            this.mUserProfilesList = userProfilesList;
        }

        ProfileContractMatchPredicate(int profileId) {
            this.profileId = profileId;
        }


        @Override
        public boolean evaluate(ContractF element) {
            if (element == null) {
                return false;
            }

            // Only the int constructor sets profileId, so list mode runs only when the list
            // constructor was used.
            if (profileId != null) {
                return evaluateWithProfileLId(element);
            }

            boolean isUserRelated = false;
            if (mUserProfilesList != null) {
                // Any user profile listed among the contract's cheaper profiles rejects the
                // contract immediately, even if another profile would match.
                for (Integer profileId : element.getCheaperProfilesList()) {
                    for (HORKProfileDate horkProfileDate : mUserProfilesList) {
                        if (horkProfileDate.id == profileId) {
                            return false;
                        }
                    }
                }
                for (HORKProfileDate horkProfileDate : mUserProfilesList) {
                    if (horkProfileDate.id == element.getPassengerProfile().getId()) {
                        // A matching profile still needs the contract's end date to be on or
                        // before that profile's date. A contract with no end date passes this
                        // check.
                        boolean isContractValid = true;
                        if (element.getValidity_period() != null && element.getValidity_period().endDate != null) {
                            // an unparsable end date counts as invalid
                            isContractValid = false;
                            try {
                                SimpleDateFormat serverSimpleDateFormat = new SimpleDateFormat(DATE_PATTERN_SERVER, Locale.ENGLISH);
                                Date date = serverSimpleDateFormat.parse(element.getValidity_period().endDate);
                                isContractValid = !date.after(horkProfileDate.date);
                            } catch (ParseException ignore) {

                            }
                        }

                        boolean isProfileValid = true;
                        // A free contract (etta 4, ettb 1) is accepted only for profile ids 19 and
                        // 3.
                        if (element.getEtta_id() == 4 && element.getEttb_id() == 1
                                &&  horkProfileDate.id != 19 && horkProfileDate.id != 3) {
                            isProfileValid = false;
                        }

                        if (isContractValid && isProfileValid)
                            isUserRelated = true;
                    }
                }
            }
            // An anonymous contract (profile id 0) is related to everyone unless its etta is 4.
            isUserRelated = isUserRelated || (element.getPassengerProfile().getId() == 0 && element.getEtta_id() != 4);

            return isUserRelated;
        }

        /**
         * Applies the same cheaper-profile exclusion and free-contract profile rule as list mode,
         * but with no end-date check. The contract is related when its profile equals profileId,
         * or when its profile is 0 and its etta is not 4.
         */
        private boolean evaluateWithProfileLId(ContractF element) {
            if (profileId == null) {
                return false;
            }
            for (Integer id : element.getCheaperProfilesList()) {
                if (profileId.equals(id)) {
                    return false;
                }
            }

            boolean userRelatedByProfileIdMatching = false;
            boolean anonymousByIdZero = false;

            userRelatedByProfileIdMatching = profileId.intValue() == element.getPassengerProfile().getId();
            anonymousByIdZero = element.getPassengerProfile().getId() == 0 && element.getEtta_id() != 4;

            boolean isProfileValid = true;
            if (element.getEtta_id() == 4 && element.getEttb_id() == 1
                    && profileId != 19 && profileId != 3) {
                isProfileValid = false;
            }
            if (!isProfileValid) {
                return false;
            }
            boolean isUserRelated = userRelatedByProfileIdMatching || anonymousByIdZero;
            return isUserRelated;
        }
    }
}
