/*
 * A date dialog that wraps an inflated DatePicker and has OK and Cancel buttons. The picker starts
 * from the given year, month and day, or from a Calendar when one is passed to the private
 * constructor. The dialog is both the buttons' click listener and the picker's change listener: OK
 * reads the picker's current date into the OnDateSetListener, and Cancel cancels the dialog. The
 * picked date survives instance-state save and restore under the keys "year", "month" and "day".
 */
package co.evmetec.sdk.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.widget.DatePicker;

import androidx.appcompat.app.AlertDialog;

import co.evmetec.sdk.LayoutIds;

import java.util.Calendar;

import kotlin.NoWhenBranchMatchedException;

import org.jetbrains.annotations.NotNull;

public class DatePickerDialogCompat extends AlertDialog implements DialogInterface.OnClickListener, DatePicker.OnDateChangedListener {
    /**
     * A theme id of 0 means the theme's datePickerDialogTheme attribute is resolved; any other id
     * is used as given.
     */
    private static int resolveDialogTheme(Context context, int themeId) {
        boolean c = themeId == 0;
        if (c) {
            TypedValue outValue = new TypedValue();
            context.getTheme().resolveAttribute(android.R.attr.datePickerDialogTheme, outValue, true);
            return outValue.resourceId;
        }
        else if (!c) {
            return themeId;
        }
        else {
            throw new NoWhenBranchMatchedException();
        }
    }

    private DatePickerDialogCompat.OnDateSetListener listener;
    private int year;
    private int month;
    private int day;
    @NotNull
    private DatePicker datePicker;

    /**
     * When the optional Calendar is non-null, its date overrides the year, month and day
     * arguments. The public constructor passes null, so those arguments are used.
     */
    private DatePickerDialogCompat(Context context, int themeId, DatePickerDialogCompat.OnDateSetListener listener, Calendar calendar, int year, int month, int day) {
        super(context, resolveDialogTheme(context, themeId));
        this.listener = listener;
        this.year = year;
        this.month = month;
        this.day = day;
        DatePicker pickerView = (DatePicker)LayoutInflater.from(this.getContext()).inflate(LayoutIds.rksdk_view_date_picker, null);
        this.datePicker = pickerView;
        if (calendar != null) {
            // Indices 1, 2 and 5 are Calendar.YEAR, MONTH (zero-based) and DAY_OF_MONTH.
            this.year = calendar.get(1);
            this.month = calendar.get(2);
            this.day = calendar.get(5);
        }
        // Passing this as the listener makes every change in the picker call onDateChanged.
        this.datePicker.init(this.year, this.month, this.day, this);
        this.setView(this.datePicker);
        // -1 is DialogInterface.BUTTON_POSITIVE and -2 is BUTTON_NEGATIVE, and both buttons report
        // to onClick here.
        int whichButton = -1;
        String okText = this.getContext().getString(android.R.string.ok);
        this.setButton(whichButton, okText, this);
        String cancelText = this.getContext().getString(android.R.string.cancel);
        whichButton = -2;
        this.setButton(whichButton, cancelText, this);
    }

    @Override
    public void onClick(@NotNull DialogInterface dialog, int which) {
        // The labeled block lets OK with no listener leave without reading the picker or closing
        // anything extra.
        handled: {
            switch(which) {
                case -2:
                    this.cancel();
                    break;
                case -1:
                    if (DatePickerDialogCompat.this.listener == null) {
                        break handled;
                    }

                    // Clearing focus first makes sure a value still being edited in the picker is
                    // committed before it is read.
                    DatePickerDialogCompat.this.datePicker.clearFocus();
                    DatePickerDialogCompat.OnDateSetListener currentListener = DatePickerDialogCompat.this.listener;
                    DatePicker picker = DatePickerDialogCompat.this.datePicker;
                    int selectedYear = DatePickerDialogCompat.this.datePicker.getYear();
                    int selectedMonth = DatePickerDialogCompat.this.datePicker.getMonth();
                    int selectedDay = DatePickerDialogCompat.this.datePicker.getDayOfMonth();
                    currentListener.onDateSet(picker, selectedYear, selectedMonth, selectedDay);
            }

        }

    }

    @Override
    public void onDateChanged(@NotNull DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        // Re-initializing with the reported date keeps this dialog registered as the listener; the
        // month stays zero-based.
        DatePicker picker = this.datePicker;
        picker.init(year, monthOfYear, dayOfMonth, this);
    }

    @Override
    public void onRestoreInstanceState(@NotNull Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Keys missing from the bundle read as 0, which would initialize the picker to year 0,
        // January, day 0.
        int year = savedInstanceState.getInt("year");
        int monthOfYear = savedInstanceState.getInt("month");
        int dayOfMonth = savedInstanceState.getInt("day");
        DatePicker picker = this.datePicker;
        picker.init(year, monthOfYear, dayOfMonth, this);
    }

    @Override
    @NotNull
    public Bundle onSaveInstanceState() {
        // These keys must match the ones read in onRestoreInstanceState.
        Bundle state = super.onSaveInstanceState();
        state.putInt("year", this.datePicker.getYear());
        state.putInt("month", this.datePicker.getMonth());
        state.putInt("day", this.datePicker.getDayOfMonth());
        return state;
    }

    public DatePickerDialogCompat(@NotNull Context context, int themeId, @NotNull DatePickerDialogCompat.OnDateSetListener listener, int year, int month, int day) {
        // No Calendar is passed, so the given year, month and day start the picker.
        this( context, themeId, listener, null, year, month, day);
    }

    /**
     * The callback used to indicate the user is done filling in the date.
     */
    public interface OnDateSetListener {

        /**
         * The month is zero-based as in Calendar, so January is 0.
         */
        void onDateSet(@NotNull DatePicker view, int year, int month, int dayOfMonth);
    }
}
