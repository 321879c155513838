/*
 * Static helpers for card transfer contracts, driven by the numeric ettA type code and ettB
 * subtype code of each TransferContract. Validity checks combine a contract's eventValid flag with
 * one of two rules: for season and free passes, the end date is compared with the current time;
 * for other types, rawCounter must be positive. The balance, name and price formatters turn the
 * same fields into localized strings through SdkStringIds and a Context. Profile helpers read the
 * two profile code/date pairs of a RavKavEnvironment. validateMivaraCard checks the card data held
 * by the CalypsoApp singleton and reports problems with the nested RKParseException types. No
 * mutable static fields exist, so no state is kept here between calls.
 */
package co.evmetec.sdk.hravkav;

import android.content.Context;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import co.evmetec.ravkavlib.core.CalypsoApp;
import co.evmetec.sdk.DebugLog;
import co.evmetec.sdk.FeatureFlags;
import co.evmetec.sdk.SdkStringIds;

import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import app.mivara.CardReadResult;
import model.RavKavEnvironment;
import model.RavKavEvent;

/**
 * RAV KAV
 */
@Keep
public class RKParser {

    /**
     * Log tag for the DebugLog calls in this class.
     */
    private static final String TAG = "RKParser";


    /**
     * Event code that makes validateCardStatus reject the card's last event with
     * RKParseExceptionBlocked.
     */
    public static final int EVENT_CODE_INVALIDATION = 15;

    /**
     * Day/month/two-digit-year pattern used by getExpireDate, which formats in UTC.
     */
    private static final String DATE_PATTERN_NORMAL = "dd/MM/yy";

    public static final int PROFILE_ZAHAVKAV = 45;
    /**
     * Profile code that getCreditValueForPrice scales by 1.5.
     */
    public static final int REGULAR_STUDENT_PROFILE = 19;

    /**
     * Contract type codes compared with TransferContract.ettA. SEASON_PASS and FREE make validity
     * depend on the end date, and the others depend on rawCounter. An ettA of 0, which matches
     * none of these, displays as an empty balance.
     */
    public static final int ETT_A_SINGLE_OR_MULTI_RIDE = 0x01;
    public static final int ETT_A_SEASON_PASS = 0x02;
    public static final int ETT_A_FREE = 0x04;
    public static final int ETT_A_STORED_VALUE = 0x06;
    public static final int ETT_A_SINGLE_OR_MULTI_RIDE_EXTENSION = 0x07;

    /**
     * Subtype codes compared with TransferContract.ettB. In the helpers below each one is checked
     * only alongside ETT_A_SEASON_PASS.
     */
    public static final int ETT_B_MONTHLY = 0x00;
    public static final int ETT_B_WEEKLY = 0x01;
    public static final int ETT_B_DAILY = 0x02;
    public static final int ETT_B_SEMESTER_A = 0x03;
    public static final int ETT_B_SEMESTER_B = 0x04;
    public static final int ETT_B_YEARLY = 0x05;
    /**
     * Shares the value 5 with ETT_B_YEARLY, so any test for one of them also matches the other, as
     * in isYearlyPass.
     */
    public static final int ETT_B_FLEXIBLE = 0x05;
    public static final int ETT_B_HOURLY = 0x06;


    /**
     * converts a price to its credit value using the profile's multiplier
     *
     * @param profile  profile to use for calculation (if needed in order to find out the price per credit point)
     * @param newPrice the price that was charged
     * @return the price multiplied by the profile's factor
     */
    public static int getCreditValueForPrice(int profile, int newPrice) {

        // The multiplier starts at 1.0 and changes only for the profiles in the switch: 1.5 for
        // REGULAR_STUDENT_PROFILE, and 2 for 3, 4, 5, 6, 33 and 40. Profile 0 and any unlisted
        // profile keep 1.0. For example, profile 19 with price 1000 gives 1500, and profile 40
        // with 250 gives 500.
        double balanceToDecrease = 1.0;

        switch (profile) {
            case 0:
                break;
            case REGULAR_STUDENT_PROFILE:
                balanceToDecrease = 1.5;
                break;
            case 33:
            case 40:
            case 3:
            case 4:
            case 5:
            case 6:
                balanceToDecrease = 2;
                break;
        }

        // The cast truncates toward zero, so profile 19 with 333 yields 499 rather than 499.5. A
        // product beyond the int range clamps to Integer.MAX_VALUE or MIN_VALUE under Java's
        // double-to-int narrowing.
        return (int) (newPrice * balanceToDecrease);
    }

    /**
     * Returns true as soon as one stored-value contract passes isValid, which for this type means
     * eventValid is set and rawCounter is above zero. An empty contract list gives false.
     */
    public static boolean hasStoredValue(HMivaraCard card) {
        ArrayList<TransferContract> contracts = card.getTransferContracts();
        for (TransferContract transferContract : contracts) {
            if (transferContract.ettA == ETT_A_STORED_VALUE && isValid(transferContract)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns the largest rawCounter among valid stored-value contracts, or 0 when there is none.
     * Because isValid already demands a positive counter, the starting 0 never beats a match. For
     * example, counters 500 and 1200 give 1200.
     */
    public static int getLargestStoredValueCentAmount(HMivaraCard card) {
        int maxValue = 0;

        ArrayList<TransferContract> contracts = card.getTransferContracts();
        for (TransferContract transferContract : contracts) {
            if (transferContract.ettA == ETT_A_STORED_VALUE && isValid(transferContract)) {
                if (transferContract.rawCounter > maxValue) {
                    maxValue = transferContract.rawCounter;
                }
            }
        }
        return maxValue;
    }


    /**
     * Picks the text by ettA. Stored value becomes a currency string from hundredths, ride types
     * become a trip count, and season and free passes show their end date. An ettA of 0 gives an
     * empty string, and any other code falls through to the bare counter (ettA 3 with counter 8
     * gives "8").
     */
    public static String getDisplayBalance2(Context context, TransferContract transferContract) {

        if (transferContract.ettA == ETT_A_STORED_VALUE) {
            return getDecimalPriceWithSign(context, transferContract.rawCounter);
        }

        // A counter of exactly 1 uses the singular rk_trip_format; 0 or more than 1 use the plural
        // rk_trips_format. Both receive the counter as the format argument.
        if (transferContract.ettA == RKParser.ETT_A_SINGLE_OR_MULTI_RIDE) {
            return transferContract.rawCounter == 1 ?
                    context.getResources().getString(SdkStringIds.rk_trip_format, transferContract.rawCounter)
                    :
                    context.getResources().getString(SdkStringIds.rk_trips_format, transferContract.rawCounter);
        }
        // Extension contracts follow the same singular/plural rule as single or multi ride
        // contracts.
        if (transferContract.ettA == ETT_A_SINGLE_OR_MULTI_RIDE_EXTENSION) {
            return transferContract.rawCounter == 1 ?
                    context.getResources().getString(SdkStringIds.rk_trip_format, transferContract.rawCounter)
                    :
                    context.getResources().getString(SdkStringIds.rk_trips_format, transferContract.rawCounter);
        }

        // Time-based contracts have no counted balance, so their end date is shown instead, or an
        // empty string when endDate is null.
        if (transferContract.ettA == ETT_A_SEASON_PASS) {
            return getExpireDate(context, transferContract);
        }

        if (transferContract.ettA == ETT_A_FREE) {
            return getExpireDate(context, transferContract);
        }

        if (transferContract.ettA == 0) {
            return "";
        }

        return String.valueOf(transferContract.rawCounter);
    }

    /**
     * Pairs with getDisplayBalance2. The expiry label goes with the two types that display a date,
     * and the balance label with every other code, including ettA 0.
     */
    public static String getBalanceTypeLabel(Context context, TransferContract transferContract) {
        if (isTimeContract(transferContract.ettA)) {
            return context.getString(SdkStringIds.rk_exp_date);
        }
        return context.getString(SdkStringIds.rk_balance);
    }

    /**
     * A null context or price yields an empty string instead of throwing. Otherwise price becomes
     * the argument of the rk_shekel format resource.
     */
    public static String addShekelsSign(Context context, String price) {
        if (context == null || price == null) {
            return "";
        }
        return context.getString(SdkStringIds.rk_shekel, price);
    }

    /**
     * Treats price as hundredths. Exact multiples of 100 drop the fraction (1200 gives "12"). Any
     * other value gets two decimals: 1250 gives "12.50", and -150 gives "-1.50" because Java's
     * remainder keeps the sign.
     */
    public static String getDecimalPriceWithSign(Context context, int price) {
        String priceStr;
        if (price % 100 == 0) {
            priceStr = String.valueOf(price / 100);
        } else {
            // ENGLISH symbols force a dot decimal separator whatever the device locale is.
            DecimalFormatSymbols otherSymbols = new DecimalFormatSymbols(Locale.ENGLISH);
            DecimalFormat df = new DecimalFormat("0.00", otherSymbols);
            priceStr = df.format(price / 100f);
        }

        String str = addShekelsSign(context, priceStr);
        String tag = RKParser.TAG;
        DebugLog.verbose(tag, "getDecimalPriceWithSign:priceCents" + price + " result:" + str);
        return str;
    }

    /**
     * Always shows two decimals, and isNegative flips the sign before dividing by 100. For
     * example, 1200 with true gives "-12.00", while an already negative price with true turns
     * positive.
     */
    public static String getDecimalPriceWithSignDecimalFormat(Context context, int price, boolean isNegative) {
        DecimalFormatSymbols otherSymbols = new DecimalFormatSymbols(Locale.ENGLISH);
        float priceF = (isNegative ? -(float) price : price) / 100f;
        DecimalFormat df = new DecimalFormat("0.00", otherSymbols);
        String str = df.format(priceF);
        return addShekelsSign(context, str);
    }

    /**
     * Returns an empty string when the contract has no end date. Otherwise it returns the end
     * instant as dd/MM/yy read in UTC, so the shown day does not follow the device time zone.
     */
    private static String getExpireDate(Context context, TransferContract transferContract) {
        Date realValidityEndDate = getMivaraRealValidityEndDate(transferContract);
        if (realValidityEndDate == null) {
            return "";
        }

        // A new SimpleDateFormat is built per call because instances of that class keep mutable
        // formatting state.
        DateFormat dateFormat = new SimpleDateFormat(DATE_PATTERN_NORMAL, Locale.ENGLISH);
        dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));

        return dateFormat.format(realValidityEndDate);
    }

    /**
     * endDate is nullable and read as epoch milliseconds. Null means no end date, which
     * isValidDate2 treats as never expiring and getExpireDate shows as an empty string.
     */
    private static Date getMivaraRealValidityEndDate(TransferContract transferContract) {
        if (transferContract.endDate == null) {
            return null;
        } else {
            return new Date(transferContract.endDate);
        }
    }

    /**
     * Returns the same map as createErrorStrings(context, false).
     */
    @Deprecated
    public static Map<Integer, String> createErrorStrings(Context context) {
        // here don't hide any messages!
        return createErrorStrings(context, false);
    }

    /**
     * Builds a fresh map from error code to message on each call, so context must be non-null.
     * Codes 7, 8, 9, 11, 20 to 23, 35, 9009 and 10002 always get text, and 36 always maps to null.
     * hideMessages decides whether the remaining fourteen codes get text or null.
     */
    public static Map<Integer, String> createErrorStrings(Context context, boolean hideMessages) {
        Map<Integer, String> errorMessageMap = new HashMap<>();

        errorMessageMap.put(11, context.getString(SdkStringIds.rk_error_duplicate_contract_found));
        errorMessageMap.put(7, context.getString(SdkStringIds.rk_error_full_profile));
        errorMessageMap.put(8, context.getString(SdkStringIds.rk_error_cancel_future_use));
        errorMessageMap.put(9, context.getString(SdkStringIds.rk_error_expired_student_beyond_extendable_time));
        errorMessageMap.put(20, context.getString(SdkStringIds.rk_error_card_not_supported));
        errorMessageMap.put(21, context.getString(SdkStringIds.rk_error_card_expired));
        errorMessageMap.put(22, context.getString(SdkStringIds.rk_error_contract_profile_not_compatible_with_card_profile));
        errorMessageMap.put(23, context.getString(SdkStringIds.rk_error_profile_expired));

        errorMessageMap.put(9009, context.getString(SdkStringIds.rk_error_card_blocked));
        errorMessageMap.put(35, context.getString(SdkStringIds.rk_error_token_used));
        errorMessageMap.put(36, null); // no message for this
        errorMessageMap.put(10002, context.getString(SdkStringIds.rk_error_token_not_found_or_expired));

        // Hidden codes stay present as keys with null values. containsKey therefore tells them
        // apart from codes never added, while get returns null for both.
        if (hideMessages) {
            errorMessageMap.put(-1, null);
            errorMessageMap.put(10, null);
            errorMessageMap.put(-3, null);
            errorMessageMap.put(99, null);
            errorMessageMap.put(-2, null);
            errorMessageMap.put(12, null);
            errorMessageMap.put(3, null);
            errorMessageMap.put(0, null);
            errorMessageMap.put(1, null);
            errorMessageMap.put(2, null);
            errorMessageMap.put(4, null);
            errorMessageMap.put(5, null);
            errorMessageMap.put(6, null);
            errorMessageMap.put(27, null);
        } else {
            errorMessageMap.put(-1, context.getString(SdkStringIds.rk_fail_reason_open_write_service));
            errorMessageMap.put(10, context.getString(SdkStringIds.rk_error_card_read_error));
            errorMessageMap.put(-3, context.getString(SdkStringIds.rk_error_failed_writing));
            errorMessageMap.put(99, context.getString(SdkStringIds.rk_error_card_unknown_error));
            errorMessageMap.put(-2, context.getString(SdkStringIds.rk_error_unsupported_error_code));
            errorMessageMap.put(12, context.getString(SdkStringIds.rk_error_card_write_error));
            errorMessageMap.put(3, context.getString(SdkStringIds.rk_error_failed_to_get_token));
            errorMessageMap.put(0, context.getString(SdkStringIds.rk_error_timeout));
            errorMessageMap.put(1, context.getString(SdkStringIds.rk_error_incompatible_token));
            errorMessageMap.put(2, context.getString(SdkStringIds.rk_error_incompatible_operator_id));
            errorMessageMap.put(4, context.getString(SdkStringIds.rk_error_general_error));
            errorMessageMap.put(5, context.getString(SdkStringIds.rk_error_contract_id_not_found));
            errorMessageMap.put(6, context.getString(SdkStringIds.rk_error_contract_not_enabled_for_updating_profile));
            errorMessageMap.put(27, context.getString(SdkStringIds.rk_error_credit_value_limit));
        }

        return errorMessageMap;
    }

    public static boolean isTimeContract(TransferContract transferContract) {
        return isTimeContract(transferContract.ettA);
    }

    /**
     * Season and free passes are the contract types whose validity and display depend on dates
     * rather than on rawCounter.
     */
    public static boolean isTimeContract(int ett_a) {
        return ett_a == ETT_A_SEASON_PASS || ett_a == ETT_A_FREE;
    }

    private static boolean isSeasonPass(TransferContract transferContract) {
        return transferContract.ettA == ETT_A_SEASON_PASS;
    }

    public static boolean isFreePass(int ett_a) {
        return ett_a == ETT_A_FREE;
    }

    /**
     * Only ettA 2 together with ettB 0 counts as monthly.
     */
    public static boolean isMonthlyContract(int ett_a, int ett_b) {
        return ett_a == ETT_A_SEASON_PASS && ett_b == ETT_B_MONTHLY;
    }

    /**
     * True for a season pass with ettB 3 or 4. Any other combination, including ettB 3 under
     * another ettA, is false.
     */
    public static boolean isSemesterPass(int ett_a, int ett_b) {
        if (ett_a == RKParser.ETT_A_SEASON_PASS) {
            switch (ett_b) {
                case ETT_B_SEMESTER_A:
                case ETT_B_SEMESTER_B:
                    return true;
            }
        }
        return false;
    }

    /**
     * True for season passes with a daily, weekly or monthly subtype. These are also the three
     * subtypes that getContractDurationDays gives a length for.
     */
    public static boolean isFlexable(int ett_a, int ett_b) {
        if (ett_a == RKParser.ETT_A_SEASON_PASS) {
            switch (ett_b) {
                case ETT_B_DAILY:
                case ETT_B_WEEKLY:
                case ETT_B_MONTHLY:
                    return true;
            }
        }
        return false;
    }

    public static boolean isYearlyPass(int ett_a, int ett_b) {
        if (ett_a == RKParser.ETT_A_SEASON_PASS) {
            switch (ett_b) {
                case ETT_B_YEARLY:
                    return true;
            }
        }
        return false;
    }


    private static boolean isFree(TransferContract transferContract) {
        return transferContract.ettA == ETT_A_FREE;
    }


    /**
     * Returns a fixed length in days for season passes: monthly 30, weekly 7, daily 1. Any other
     * type or subtype, such as semester or yearly, gives -1. For example, (2, 1) gives 7 and (1,
     * 0) gives -1.
     */
    public static int getContractDurationDays(int ett_a, int ett_b) {
        if (ett_a != RKParser.ETT_A_SEASON_PASS) {
            return -1;
        }

        if (ett_b == RKParser.ETT_B_MONTHLY) {
            return 30;
        } else if (ett_b == RKParser.ETT_B_DAILY) {
            return 1;
        } else if (ett_b == RKParser.ETT_B_WEEKLY) {
            return 7;
        }
        return -1;
    }

    /**
     * Maps the pair to a string resource through nested switches. Single/multi ride knows ettB 0
     * to 7, season pass 0 to 5, free 0 to 2 and the extension 0 to 3, while stored value ignores
     * ettB. For example, (2, 3) resolves ettB23.
     */
    public static String getContractNameByEtt(Context context, int ett_a, int ett_b) {
        int nameResId;
        switch (ett_a) {
            case ETT_A_SINGLE_OR_MULTI_RIDE:
                switch (ett_b) {
                    case 0:
                        nameResId = SdkStringIds.ettB10;
                        break;
                    case 1:
                        nameResId = SdkStringIds.ettB11;
                        break;
                    case 2:
                        nameResId = SdkStringIds.ettB12;
                        break;
                    case 3:
                        nameResId = SdkStringIds.ettB13;
                        break;
                    case 4:
                        nameResId = SdkStringIds.ettB14;
                        break;
                    case 5:
                        nameResId = SdkStringIds.ettB15;
                        break;
                    case 6:
                        nameResId = SdkStringIds.ettB16;
                        break;
                    case 7:
                        nameResId = SdkStringIds.ettB17;
                        break;
                    // An ettB outside the known range falls back to the generic name of its ettA,
                    // so (1, 9) resolves ettA1.
                    default:
                        nameResId = SdkStringIds.ettA1;
                        break;
                }
                break;
            case ETT_A_SEASON_PASS:
                switch (ett_b) {
                    case 0:
                        nameResId = SdkStringIds.ettB20;
                        break;
                    case 1:
                        nameResId = SdkStringIds.ettB21;
                        break;
                    case 2:
                        nameResId = SdkStringIds.ettB22;
                        break;
                    case 3:
                        nameResId = SdkStringIds.ettB23;
                        break;
                    case 4:
                        nameResId = SdkStringIds.ettB24;
                        break;
                    case 5:
                        nameResId = SdkStringIds.ettB25;
                        break;
                    default:
                        nameResId = SdkStringIds.ettA2;
                        break;
                }
                break;
            case ETT_A_FREE:
                switch (ett_b) {
                    case 0:
                        nameResId = SdkStringIds.ettB40;
                        break;
                    case 1:
                        nameResId = SdkStringIds.ettB41;
                        break;
                    case 2:
                        nameResId = SdkStringIds.ettB42;
                        break;
                    default:
                        nameResId = SdkStringIds.ettA4;
                        break;
                }
                break;
            case ETT_A_STORED_VALUE:
                nameResId = SdkStringIds.ettA6;
                break;
            case ETT_A_SINGLE_OR_MULTI_RIDE_EXTENSION:
                switch (ett_b) {
                    case 0:
                        nameResId = SdkStringIds.ettB70;
                        break;
                    case 1:
                        nameResId = SdkStringIds.ettB71;
                        break;
                    case 2:
                        nameResId = SdkStringIds.ettB72;
                        break;
                    case 3:
                        nameResId = SdkStringIds.ettB73;
                        break;
                    default:
                        nameResId = SdkStringIds.ettA7;
                        break;
                }
                break;
            // Any ettA not listed above, including 0, resolves to the ett0 resource.
            default:
                nameResId = SdkStringIds.ett0;
                break;
        }
        return context.getString(nameResId);
    }


    /**
     * A cleared eventValid flag rejects the contract before any dates or counters are looked at.
     */
    public static boolean isValid(TransferContract transferContract) {
        if (!transferContract.eventValid) {
            return false;
        }

        // A season or free pass is accepted when its end date is missing or not yet past. An
        // expired one also fails the final return, which excludes both types whatever their
        // rawCounter.
        if (isValidSeasonPass(transferContract) ||
                isValidFree(transferContract)) {
            return true;
        }

        // regular stored value contract, not a season pass/free (which only rely on dates)
        //needs to be more than zero
        return !isSeasonPass(transferContract) && !isFree(transferContract) && transferContract.rawCounter > 0;
    }

    /**
     * Compares instants. The GMT zone set on the Calendar does not change getTime, so the result
     * depends only on the current clock and the end date.
     */
    private static boolean isValidDate2(TransferContract transferContract) {
        Calendar nowCalendar = Calendar.getInstance();
        nowCalendar.setTimeZone(TimeZone.getTimeZone("GMT"));

        Date realValidityEndDate = getMivaraRealValidityEndDate(transferContract);

        // A null end date means no expiry, so the contract counts as valid.
        if (realValidityEndDate == null) {
            return true;
        }

        // An end date equal to the current millisecond still counts as valid, because only a
        // current time strictly after the end fails.
        return !nowCalendar.getTime().after(realValidityEndDate);
    }

    /**
     * Returns false for non-free contracts, so isValid moves on to the counter rule for them.
     */
    private static boolean isValidFree(TransferContract transferContract) {
        if (transferContract.ettA != ETT_A_FREE) {
            return false;
        }
        return isValidDate2(transferContract);
    }


    private static boolean isValidSeasonPass(TransferContract transferContract) {
        if (transferContract.ettA != ETT_A_SEASON_PASS) {
            return false;
        }
        return isValidDate2(transferContract);
    }

    /**
     * Collects each profile whose date is set (above 0) and not later than now, profile 1 before
     * profile 2, each paired with its code. Returns null rather than an empty list when neither
     * qualifies, so callers must check for null.
     */
    public static ArrayList<HORKProfileDate> getExpiredProfileIds(RavKavEnvironment mivaRaEnvironment) {
        ArrayList<HORKProfileDate> arr = new ArrayList<>();
        if (mivaRaEnvironment.profile1Date > 0 && mivaRaEnvironment.profile1Date <= System.currentTimeMillis()) {
            Date date = new Date(mivaRaEnvironment.profile1Date);
            HORKProfileDate profileDate = new HORKProfileDate(mivaRaEnvironment.profile1Code, date);
            arr.add(profileDate);
        }
        if (mivaRaEnvironment.profile2Date > 0 && mivaRaEnvironment.profile2Date <= System.currentTimeMillis()) {
            Date date = new Date(mivaRaEnvironment.profile2Date);
            HORKProfileDate profileDate = new HORKProfileDate(mivaRaEnvironment.profile2Code, date);
            arr.add(profileDate);
        }
        if (arr.size() > 0) {
            return arr;
        } else {
            return null;
        }
    }

    /**
     * Like getExpiredProfileIds but ignores the current time: any profile with a positive date is
     * included, past or future. Returns null when both dates are 0 or negative.
     */
    public static ArrayList<HORKProfileDate> getAllProfileIds(RavKavEnvironment mivaRaEnvironment) {
        ArrayList<HORKProfileDate> arr = new ArrayList<>();
        if (mivaRaEnvironment.profile1Date > 0) {
            Date date = new Date(mivaRaEnvironment.profile1Date);
            HORKProfileDate profileDate = new HORKProfileDate(mivaRaEnvironment.profile1Code, date);
            arr.add(profileDate);
        }
        if (mivaRaEnvironment.profile2Date > 0) {
            Date date = new Date(mivaRaEnvironment.profile2Date);
            HORKProfileDate profileDate = new HORKProfileDate(mivaRaEnvironment.profile2Code, date);
            arr.add(profileDate);
        }
        if (arr.size() > 0) {
            return arr;
        } else {
            return null;
        }
    }

    /**
     * Keeps profiles whose date is strictly after now. A date equal to now is left to
     * getExpiredProfileIds, and a 0 or negative date is never after now, so it is skipped. Returns
     * null when none remain.
     */
    public static ArrayList<HORKProfileDate> getValidProfileIds(RavKavEnvironment mivaRaEnvironment) {
        ArrayList<HORKProfileDate> arr = new ArrayList<>();
        if (mivaRaEnvironment.profile1Date > System.currentTimeMillis()) {
            Date date = new Date(mivaRaEnvironment.profile1Date);
            HORKProfileDate profileDate = new HORKProfileDate(mivaRaEnvironment.profile1Code, date);
            arr.add(profileDate);
        }
        if (mivaRaEnvironment.profile2Date > System.currentTimeMillis()) {
            Date date = new Date(mivaRaEnvironment.profile2Date);
            HORKProfileDate profileDate = new HORKProfileDate(mivaRaEnvironment.profile2Code, date);
            arr.add(profileDate);
        }
        if (arr.size() > 0) {
            return arr;
        } else {
            return null;
        }
    }

    /**
     * Only card number 0 counts as anonymous; any other value, negative ones included, does not.
     */
    public static boolean isAnonymous(long mivaraCardNumber) {
        return mivaraCardNumber == 0;
    }

    /**
     * Base failure type for card validation; validateMivaraCard uses the message-bearing
     * constructor when card data is missing.
     */
    public static class RKParseException extends Exception {
        public RKParseException() {
        }

        public RKParseException(String msg) {
            super(msg);
        }

    }

    /**
     * Thrown when the last card event has EVENT_CODE_INVALIDATION; it carries no message.
     */
    public static class RKParseExceptionBlocked extends RKParseException {
    }

    /**
     * Thrown when the environment end date lies before the current time; it carries no message.
     */
    public static class RKParseExceptionExpired extends RKParseException {
    }


    /**
     * Ignores crResults. It logs a warning, runs validateMivaraCard (which may throw), and returns
     * null when validation passes.
     */
    @Deprecated
    public static HMivaraCard getHMivaraCard(ArrayList<CardReadResult> crResults) throws RKParseException {
        DebugLog.warn(TAG, "using deprecated method getHMivaraCard");


        validateMivaraCard();



        return null;
    }


    /**
     * Checks the card data held in CalypsoApp's card storage in a fixed order: last event present,
     * environment present, last event not an invalidation, and environment end date not past.
     * Finally the card number must be set, unless the FeatureFlags bit is enabled. The first
     * failing step throws, so later checks do not run.
     */
    public static void validateMivaraCard() throws RKParseException {

        RavKavEvent mivaRaEvent = CalypsoApp.getInstance().getMivaRaCardStorage().getLastEvent();

        if (mivaRaEvent == null) {
            throw new RKParseException("mivaRaEvent == null");
        }


        // Read after the event check, so a card lacking both a last event and an environment fails
        // with the event message.
        RavKavEnvironment mivaRaEnvironment = CalypsoApp.getInstance().getMivaRaCardStorage().getEnvironment();

        if (mivaRaEnvironment == null) {
            throw new RKParseException("mivaRaEnvironment == null");
        }

        DebugLog.verbose(TAG, "RavKavEnvironment:" + mivaRaEnvironment.toString());


        // Runs after both null checks, so its own null guard is not reached from here.
        validateCardStatus(mivaRaEvent);

        validateCardExpire(mivaRaEnvironment.endDate);

        // With the feature bit enabled, a missing card number is accepted; otherwise a null number
        // fails validation.
        if (!FeatureFlags.getInstance().isBitEnabled() && CalypsoApp.getInstance().getMivaRaCardStorage().mivaraCardNumber == null) {
            throw new RKParseException("mivaraCardNumber not set");
        }
    }


    /**
     * Returns silently for a null event; only event code 15 raises the blocked exception.
     */
    private static void validateCardStatus(RavKavEvent mivaRaEvent) throws RKParseExceptionBlocked {
        if (mivaRaEvent == null) {
            return;
        }

        if (mivaRaEvent.eventCode == EVENT_CODE_INVALIDATION) {
            throw new RKParseExceptionBlocked();
        }
    }

    private static void validateCardExpire(long validityDate) throws RKParseExceptionExpired {
        Calendar giveMeUntilHour = Calendar.getInstance();
        giveMeUntilHour.setTimeZone(TimeZone.getTimeZone("UTC"));
        giveMeUntilHour.setTimeInMillis(validityDate);

        giveMeUntilHour.add(Calendar.DAY_OF_MONTH, 1);
        giveMeUntilHour.set(Calendar.HOUR, 4);
        giveMeUntilHour.set(Calendar.MINUTE, 59);
        giveMeUntilHour.set(Calendar.SECOND, 59);


        // Throws when validityDate, in epoch milliseconds, is strictly before the current time; an
        // equal value passes.
        if (validityDate < (new Date()).getTime()) {
            throw new RKParseExceptionExpired();
        }
    }

    /**
     * get a card end {@link Date} for a product by it's id
     *
     * @param card       hravkav card
     * @param predefined the predefined/product id
     * @return latest end date of the valid contracts with this id, or null if there is none
     */
    public static Date getEndDateForPredefinedId(final HMivaraCard card, int predefined) {

        // Keeps the latest end date among contracts whose shareCode equals predefined, that pass
        // isValid and that have a non-null endDate. Valid contracts without an end date are
        // skipped, and null comes back when nothing matches. With matching end dates on day 3 and
        // day 10, day 10 is returned.
        Date lastDateForPredefined = null;

        final List<TransferContract> transferContracts = card.getTransferContracts();
        for (TransferContract transferContract : transferContracts) {
            if (transferContract.shareCode == predefined) {
                if (RKParser.isValid(transferContract)) {
                    if (transferContract.endDate != null) {
                        if (lastDateForPredefined == null) {
                            lastDateForPredefined = new Date(transferContract.endDate);
                        } else {
                            final Date contractDate = new Date(transferContract.endDate);
                            // Only a strictly later date replaces the current best, so for equal
                            // dates the first one found stays.
                            if (contractDate.after(lastDateForPredefined)) {
                                lastDateForPredefined = contractDate;
                            }
                        }
                    }
                }
            }
        }
        return lastDateForPredefined;
    }


    /**
     * Suggested end date for this import after eventual 'season pass'
     * discounts that is "the day after the last valid day that is within 9 days"
     *
     * @param card       the card price is applied to.
     * @param predefined the predefined.
     * @return End date of the ticket to import.
     * @deprecated use getEndDateForPredefinedId to just return the end date
     */
    @Deprecated
    @NonNull
    public static Date getSuggestedTime(@NonNull final HMivaraCard card, int predefined) {

        // Works with three instants: a shifted now, a cap nine days ahead, and the day after the
        // product's latest end date. It returns that day-after value when it lies strictly between
        // the shifted now and the cap. It returns the cap when the value lies beyond it, and the
        // shifted now in every other case, including when no end date exists.
        final TimeZone timeZone = TimeZone.getTimeZone("UTC");

        Calendar defaultCalender = Calendar.getInstance();

        int offsetFromUtc = defaultCalender.getTimeZone().getOffset(defaultCalender.getTimeInMillis());

        defaultCalender.setTimeZone(timeZone);
        // Adds the device's UTC offset to the instant, so the local wall-clock time is read as if
        // it were UTC. With an offset of +2 hours, the instant moves 7,200,000 ms ahead of the
        // real now.
        defaultCalender.add(Calendar.MILLISECOND, offsetFromUtc);


        // The cap is nine days after now, set to 23:59 UTC on that day, while seconds and
        // milliseconds carry over from the current time.
        Calendar end24HourValidCalendar = Calendar.getInstance();
        end24HourValidCalendar.setTimeZone(timeZone);

        end24HourValidCalendar.add(Calendar.DAY_OF_YEAR, 9);
        end24HourValidCalendar.set(Calendar.HOUR_OF_DAY, 23);
        end24HourValidCalendar.set(Calendar.MINUTE, 59);
        Date lastDateForPredefined = getEndDateForPredefinedId(card, predefined);


        final SimpleDateFormat simpleDateFormatNextDay = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.ENGLISH);
        simpleDateFormatNextDay.setTimeZone(timeZone);

        if (lastDateForPredefined != null) {
            DebugLog.verbose(TAG, "lastDateForPredefined" + simpleDateFormatNextDay.format(lastDateForPredefined));

            // This Calendar uses the default time zone, so adding one DATE step moves to the same
            // local time on the next calendar day.
            Calendar suggestCalender = Calendar.getInstance();
            simpleDateFormatNextDay.setTimeZone(timeZone);
            suggestCalender.setTime(lastDateForPredefined);
            suggestCalender.add(Calendar.DATE, 1);

            // Both comparisons are strict, so a suggestion equal to the shifted now or to the cap
            // is not returned here.
            if (suggestCalender.after(defaultCalender) && suggestCalender.before(end24HourValidCalendar)) {
                DebugLog.verbose(TAG, "suggestCalender" + simpleDateFormatNextDay.format(suggestCalender.getTime()));
                return suggestCalender.getTime();
            } else if (suggestCalender.after(end24HourValidCalendar)) {
                return end24HourValidCalendar.getTime();
            }
        }


        // Reached when no matching end date exists or the suggestion is not after the shifted now,
        // as for a product that ended three days ago.
        return defaultCalender.getTime();
    }
}
