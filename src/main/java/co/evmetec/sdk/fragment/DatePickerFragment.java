/*
 * Shows a date picker limited to today through nine days ahead and reports the picked day to its
 * parent fragment as UTC milliseconds. The parent is captured as the listener in onAttach and
 * released in onDetach. An optional "title" argument, read in onCreate, sets the dialog title.
 */
package co.evmetec.sdk.fragment;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.DatePicker;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

import java.util.Calendar;
import java.util.TimeZone;

public class DatePickerFragment extends DialogFragment implements DatePickerDialog.OnDateSetListener {

    private DateSelectionListener listener;
    private String title;

    public interface DateSelectionListener {
        void onDateSelected(long dateTimeMs);
    }

    public static DatePickerFragment newInstance() {
        return new DatePickerFragment();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The parent fragment must implement DateSelectionListener or the cast throws
        // ClassCastException; with no parent fragment the listener is null.
        listener = (DateSelectionListener) getParentFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null){
            title = getArguments().getString("title");
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Use the current date as the default date in the picker
        Calendar c = Calendar.getInstance();
        final int year = c.get(Calendar.YEAR);
        final int month = c.get(Calendar.MONTH);
        final int day = c.get(Calendar.DAY_OF_MONTH);

        Calendar maxDate = Calendar.getInstance();
        // Adding nine days to now makes the picker span ten calendar days, including today.
        maxDate.add(Calendar.DATE, 9);

        // Create a new instance of DatePickerDialog and return it
        DatePickerDialog dpd = new DatePickerDialog(getActivity(), 0, this, year, month, day);
        // The minimum is five seconds before now, which blocks every earlier day.
        dpd.getDatePicker().setMinDate(System.currentTimeMillis() - 5000);
        dpd.getDatePicker().setMaxDate(maxDate.getTimeInMillis());
        if(title != null){
            dpd.setTitle(title);
        }
        return dpd;
    }

    @Override
    public void onDateSet(DatePicker view, int year, int month, int day) {
        TimeZone timeZone = TimeZone.getTimeZone("UTC");
        Calendar date = Calendar.getInstance();
        date.setTimeZone(timeZone);
        // The month is zero-based, as DatePicker delivers it. Hour, minute and second are zeroed
        // in UTC, so the day does not depend on the device time zone.
        date.set(year, month, day, 0, 0, 0);

        listener.onDateSelected(date.getTimeInMillis());
        dismiss();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }
}
