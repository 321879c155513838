/*
 * Sorts a card's valid time contracts into those whose shareCode matches a given code and all
 * others. It also looks for the first of the next ten days on which no valid matching contract is
 * in force. build() creates a fresh ContractGroups, then groupContracts fills its two lists and
 * findNextAvailableDate sets nextValidDate. Times are held in UTC calendars shifted by the device
 * zone's offset, so the UTC fields read as the local date, and ContractGroups formats and compares
 * in UTC to match. In mode 0 a day also counts as taken when a matching contract starts within
 * about a month of it.
 */
package co.evmetec.sdk.repo;

import androidx.annotation.NonNull;

import co.evmetec.sdk.hravkav.HMivaraCard;
import co.evmetec.sdk.hravkav.RKParser;
import co.evmetec.sdk.hravkav.TransferContract;


import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.TimeZone;

public class ContractScheduler {

    private ContractGroups result;
    private HMivaraCard card;
    private int shareCode;
    /**
     * Only mode 0 turns on the one-month look-ahead in isDateFree; any other value checks just the
     * day itself.
     */
    private int mode;


    /**
     * Used by findNextAvailableDate; the static getEndOfNextMonth cannot read it and looks up its
     * own UTC zone.
     */
    TimeZone utcTimeZone = TimeZone.getTimeZone("UTC");

    /**
     * Result of one build(): the two contract lists, plus nextValidDate, which stays null when all
     * ten days checked were taken.
     */
    public static class ContractGroups {

        /**
         * LONG-style date in the default locale; the constructor sets it to UTC so it prints the
         * local calendar day held in the shifted nextValidDate.
         */
        DateFormat dateFormat = DateFormat.getDateInstance(DateFormat.LONG);
        public ArrayList<TransferContract> matchingContracts;
        public ArrayList<TransferContract> otherContracts;
        public Date nextValidDate;

        private Date cachedDate;

        ContractGroups() {
            TimeZone timeZone = TimeZone.getTimeZone("UTC");
            dateFormat.setTimeZone(timeZone);
        }

        public String formatNextDate() {
            if (nextValidDate != null) {
                return dateFormat.format(nextValidDate);
            }
            return null;
        }

        public boolean hasNextDate() {
            return nextValidDate != null;
        }

        public boolean hasContracts() {
            return ((matchingContracts != null && matchingContracts.size() > 0)
                    || (otherContracts != null && otherContracts.size() > 0));
        }

        /**
         * today is read before the calendar switches to UTC, so it is the device-zone day of year;
         * nextValidDate is then read in UTC, where the offset shift has put the local day. Only
         * day-of-year numbers are compared.
         */
        public boolean isNextDateToday() {
            boolean isNextDateToday = false;

            if (nextValidDate != null) {
                Calendar cal = Calendar.getInstance();
                int today = cal.get(Calendar.DAY_OF_YEAR);
                cal.setTimeZone(TimeZone.getTimeZone("UTC"));
                cal.setTime(nextValidDate);
                int nextDate = cal.get(Calendar.DAY_OF_YEAR);
                if (today == nextDate) {
                    isNextDateToday = true;
                }
            }

            return isNextDateToday;
        }
    }

    public ContractScheduler(@NonNull HMivaraCard card, int shareCode, int mode) {
        this.card = card;
        this.shareCode = shareCode;
        this.mode = mode;
    }

    /**
     * Needs result to exist, which build() ensures; lists are created only if still null.
     * Contracts failing RKParser.isValid or isTimeContract land in neither list.
     */
    private void groupContracts() {
        if (result.matchingContracts == null) {
            result.matchingContracts = new ArrayList<>();
        }
        if (result.otherContracts == null) {
            result.otherContracts = new ArrayList<>();
        }
        for (TransferContract c : card.getTransferContracts()) {
            if (RKParser.isValid(c) && RKParser.isTimeContract(c)) {
                if (c.shareCode == this.shareCode) {
                    result.matchingContracts.add(c);
                } else {
                    result.otherContracts.add(c);
                }
            }
        }
    }

    /**
     * Adds one month, then takes off a day: 15 March gives 15 April, then 14 April; 31 January is
     * clamped to 28 February in a non-leap year, then gives 27 February.
     */
    private static Calendar getEndOfNextMonth(Date date) {
        TimeZone utcTimeZone = TimeZone.getTimeZone("UTC");

        Calendar cal = Calendar.getInstance();
        cal.setTimeZone(utcTimeZone);
        cal.setTime(date);
        cal.add(Calendar.MONTH, 1);
        cal.add(Calendar.DATE, -1);

        return cal;
    }



    /**
     * A null endDate counts as 0, so such contracts sort before every dated one.
     */
    private static int compareByEndDate(TransferContract c1, TransferContract c2) {
        Long date1 = c1.endDate != null ? c1.endDate : 0;
        Long date2 = c2.endDate != null ? c2.endDate : 0;
        return date1.compareTo(date2);
    }

    /**
     * Example: on a device at UTC+2 at 23:30 local (21:30 UTC), adding the two-hour offset makes
     * the UTC fields read 23:30 on the local date. Pass i=0 tests today, and each later pass tests
     * one day further, up to i=9. If all ten are taken, nextValidDate is left null.
     */
    private void findNextAvailableDate() {
        Date now = new Date();
        Calendar cal = Calendar.getInstance();
        // adjust the time with offset to gain the current date when working with UTC
        int offset = cal.getTimeZone().getOffset(cal.getTimeInMillis());
        cal.setTimeZone(utcTimeZone);
        cal.setTime(now);
        cal.add(Calendar.MILLISECOND, offset);

        boolean validDateFound = false;
        // search for a valid contract date for ten days from now
        for (int i = 0; i <= 9 && !validDateFound; ++i) {
            if (isDateFree(cal.getTimeInMillis())) {
                validDateFound = true;
            } else {
                cal.add(Calendar.DATE, 1);
                if (result.cachedDate != null) {
                    result.cachedDate = cal.getTime();
                }
            }
        }

        if (validDateFound) {
            result.nextValidDate = cal.getTime();
        }
    }

    /**
     * Each call replaces result and rereads the card's contracts, so a ContractGroups returned
     * earlier is not changed by later builds.
     */
    public ContractGroups build() {
        result = new ContractGroups();

        groupContracts();
        findNextAvailableDate();
        return result;
    }

    /**
     * Reads only card, shareCode and mode, so it works without build(). It checks contracts with
     * this shareCode, a non-null endDate and RKParser.isValid, and it returns true when none
     * blocks the day, even for a card with no contracts. In mode 0, for a time on 1 March the
     * window ends 31 March, so a contract starting 10 March also makes the day not free.
     */
    public boolean isDateFree(long timeInMillis) {
        ArrayList<TransferContract> all = new ArrayList(card.getTransferContracts());
        Collections.sort(all, (c1, c2) -> {
            return compareByEndDate(c1, c2);
        });

        Calendar endOfNextMonth = null;
        if (mode == 0) {
            endOfNextMonth = getEndOfNextMonth(new Date(timeInMillis));
        }
        for (TransferContract c : all) {
            if (c.shareCode == shareCode && c.endDate != null) {
                if (RKParser.isValid(c)) {
                    if (c.startDate <= timeInMillis && c.endDate >= timeInMillis) {
                        // contract is active on the given date
                        return false;
                        // contract overlaps the coming month
                    } else if (endOfNextMonth != null && c.startDate <= endOfNextMonth.getTimeInMillis() && c.endDate >= timeInMillis) {
                        return false;
                    }
                }
            }
        }

        return true;
    }
}
