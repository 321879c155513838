/*
 * Base for card read results: holds the record number given at construction and gives subclasses a
 * shared date formatter.
 */
package app.mivara;

import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public class CardReadResult {
    private int recordNumber;

    public CardReadResult(int recordNumber) {
        this.recordNumber = recordNumber;
    }

    /**
     * Reads epoch milliseconds in UTC and prints day.month.year with no zero padding and a leading
     * space, e.g. 0 gives " 1.1.1970"; null gives an empty string.
     */
    protected String formatDate(Long date) {
        if (date == null)
            return "";

        Date dateTemp = new Date(date.longValue());
        Calendar mCal = Calendar.getInstance();
        mCal.setTimeZone(TimeZone.getTimeZone("UTC"));
        mCal.setTime(dateTemp);

        int year = mCal.get(Calendar.YEAR);
        int month = mCal.get(Calendar.MONTH) + 1;

        String day = " " + mCal.get(Calendar.DAY_OF_MONTH);
        return day + "." + month + "." + year;
    }

    public int getRecordNumber() {
        return this.recordNumber;
    }
}
