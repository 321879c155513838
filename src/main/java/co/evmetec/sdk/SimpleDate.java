/*
 * Holds a calendar date as a year, a zero-based month and a day, parsed from a "yyyy-MM-dd" string
 * or taken from a Date. Dates are ordered by those fields only, so the time of day is ignored.
 */
package co.evmetec.sdk;


import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Calendar date (year, month, day) that compares by day.
 */
public class SimpleDate implements Comparable<SimpleDate>, Serializable {

    public int year;
    public int month;
    public int day;

    public SimpleDate(String dateStr) throws ParseException {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
        // parse throws ParseException for text that does not fit the pattern; lenient parsing
        // rolls day 32 over into the next month.
        Date date = format.parse(dateStr);
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        year = cal.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based, so March is stored as 2.
        month = cal.get(Calendar.MONTH);
        day = cal.get(Calendar.DAY_OF_MONTH);
    }

    @Override
    public int compareTo(SimpleDate toCompare) {
        // Compares the year, then the month, then the day, and returns only -1, 0 or 1.
        if (this.year > toCompare.year) {
            return 1;
        } else if (this.year < toCompare.year) {
            return -1;
        }

        if (this.month > toCompare.month) {
            return 1;
        } else if (this.month < toCompare.month) {
            return -1;
        }

        if (this.day > toCompare.day) {
            return 1;
        } else if (this.day < toCompare.day) {
            return -1;
        }
        return 0;
    }

    public SimpleDate(Date date, boolean utm) {
        TimeZone tz = TimeZone.getTimeZone("UTC");
        Calendar cal = Calendar.getInstance();
        // With utm true the fields are read in UTC, and otherwise in the default zone, so near
        // midnight the same Date can give different days.
        if (utm) {
            cal.setTimeZone(tz);
        }
        cal.setTime(date);
        year = cal.get(Calendar.YEAR);
        month = cal.get(Calendar.MONTH);
        day = cal.get(Calendar.DAY_OF_MONTH);
    }
}
