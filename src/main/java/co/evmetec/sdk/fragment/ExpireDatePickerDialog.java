package co.evmetec.sdk.fragment;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.DatePicker;

import androidx.annotation.NonNull;
import androidx.annotation.StyleRes;

import co.evmetec.sdk.ColorRes;
import co.evmetec.sdk.LayoutIds;
import co.evmetec.sdk.ResourceIds;
import co.evmetec.sdk.SdkStringIds;

import java.util.Calendar;

/**
 * Month-and-year picker for an expiry date. Days before the present cannot be chosen.
 */
public class ExpireDatePickerDialog extends AlertDialog implements DialogInterface.OnClickListener, DatePicker.OnDateChangedListener {
    /**
     * A themeResid of 0 resolves the datePickerStyle attribute from the context theme.
     */
    private static int resolveThemeStyle(Context context, @StyleRes int themeResid) {
        if (themeResid == 0) {
            final TypedValue outValue = new TypedValue();
            context.getTheme().resolveAttribute(ColorRes.datePickerStyle, outValue, true);
            return outValue.resourceId;
        } else {
            return themeResid;
        }
    }

    private final DatePicker datePicker;
    private final OnExpireDateSetListener listener;
    private final Calendar calendar;
    private boolean dateTitleShown = true;

    /**
     * The callback used to indicate the user is done filling in the date.
     */
    public interface OnExpireDateSetListener {

        /**
         * @param view        The view associated with this listener.
         * @param year        The year that was set.
         * @param monthOfYear The month that was set (0-11) for compatibility
         *                    with {@link Calendar}.
         * @param dayOfMonth  The day of the month that was set.
         */
        void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth);
    }

    /**
     * @param context       The context the dialog is to run in.
     * @param callBack      How the parent is notified that the date is set.
     * @param year          The initial year of the dialog.
     * @param monthOfYear   The initial month of the dialog.
     * @param dayOfMonth    The initial day of the dialog.
     */
    public ExpireDatePickerDialog(Context context, @StyleRes int themeResId, OnExpireDateSetListener callBack,
                                  int year, int monthOfYear, int dayOfMonth) {
        super(context, resolveThemeStyle(context, themeResId));

        listener = callBack;
        calendar = Calendar.getInstance();
        final LayoutInflater inflater = LayoutInflater.from(context);
        final View view = inflater.inflate(LayoutIds.horksdk_card_expire_date_picker, null);
        setView(view);
        setButton(DialogInterface.BUTTON_POSITIVE, context.getString(SdkStringIds.ui_ok), this);
        setButton(DialogInterface.BUTTON_NEGATIVE, context.getString(SdkStringIds.ui_cancel), this);
        datePicker = (DatePicker) view.findViewById(ResourceIds.ui_ho_date_picker);

        // If the layout has no picker, init, the minimum date and hiding the day column are all
        // skipped.
        if (datePicker == null) {
            return;
        }

        datePicker.init(year, monthOfYear, dayOfMonth, this);
        // Setting the minimum one second before now keeps today selectable while blocking earlier
        // dates.
        datePicker.setMinDate(System.currentTimeMillis() - 1000);

        // Only month and year are picked: hide the day column of the system picker
        final View day = datePicker.findViewById(Resources.getSystem().getIdentifier("day", "id", "android"));
        if (day != null) {
            day.setVisibility(View.GONE);
        }
    }

    public DatePicker getDatePicker() {
        return datePicker;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (which) {
            case BUTTON_POSITIVE:
                if (listener != null) {
                    datePicker.clearFocus();
                    // The day is still reported although it is hidden. It is whatever day the
                    // picker currently holds.
                    listener.onDateSet(datePicker, datePicker.getYear(), datePicker.getMonth(),
                            datePicker.getDayOfMonth());
                }
                break;
            case BUTTON_NEGATIVE:
                cancel();
                break;
        }
    }

    @Override
    public void onDateChanged(DatePicker view, int year, int month, int day) {
        datePicker.init(year, month, day, this);
        updateTitle(year, month, day);
    }

    private void updateTitle(int year, int month, int day) {
        // With the calendar view hidden, the title follows the selection as month and year only,
        // since FORMAT_NO_MONTH_DAY drops the day. The formatting is locale dependent.
        if (!datePicker.getCalendarViewShown()) {
            calendar.set(Calendar.YEAR, year);
            calendar.set(Calendar.MONTH, month);
            calendar.set(Calendar.DAY_OF_MONTH, day);
            final String title = DateUtils.formatDateTime(getContext(),
                    calendar.getTimeInMillis(),
                    DateUtils.FORMAT_SHOW_YEAR | DateUtils.FORMAT_NO_MONTH_DAY);
            setTitle(title);
            dateTitleShown = true;

        } else if (dateTitleShown) {
            dateTitleShown = false;
            setTitle(SdkStringIds.ui_date_picker_dialog_title);
        }
    }

    @Override
    public void onRestoreInstanceState(@NonNull Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        final int year = savedInstanceState.getInt("year");
        final int month = savedInstanceState.getInt("month");
        final int day = savedInstanceState.getInt("day");
        datePicker.init(year, month, day, this);
    }

    @Override
    @NonNull
    public Bundle onSaveInstanceState() {
        final Bundle state = super.onSaveInstanceState();
        // Keys must match those read in onRestoreInstanceState.
        state.putInt("year", datePicker.getYear());
        state.putInt("month", datePicker.getMonth());
        state.putInt("day", datePicker.getDayOfMonth());
        return state;
    }
}
