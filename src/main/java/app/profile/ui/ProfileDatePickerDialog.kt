/*
 * Shows a date picker inside an alert dialog and reports the picked date to a caller's listener.
 * The caller must call configure, which adds the OK and Cancel buttons, stores the listener,
 * applies optional minimum and maximum dates and the start date, then shows the dialog. Both
 * buttons route to onClick: OK reads the picker, announces the date as English text and passes
 * year, month and day to the listener, while Cancel cancels the dialog.
 */
package app.profile.ui

import android.app.DatePickerDialog
import android.content.Context
import android.content.DialogInterface
import android.view.LayoutInflater
import android.view.View
import android.widget.DatePicker
import androidx.appcompat.app.AlertDialog
import app.profile.LayoutIds
import app.profile.ViewIds
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

/**
 * Alert dialog showing a [DatePicker] with OK and Cancel buttons.
 * The chosen date is announced for accessibility and passed to the listener on OK.
 */
class ProfileDatePickerDialog(context: Context) : AlertDialog(context), DialogInterface.OnClickListener,
    DatePicker.OnDateChangedListener {

    private val datePicker: DatePicker?
    private var onDateSetListener: DatePickerDialog.OnDateSetListener? = null

    init {
        val layoutInflater = LayoutInflater.from(this.context)
        val view = layoutInflater.inflate(LayoutIds.profile_lib_date_picker, null)
        // Null if the layout has no picker view, so configure skips all picker setup and OK
        // returns without calling the listener.
        datePicker = view.findViewById<View>(ViewIds.datePicker) as DatePicker?
        setView(view)
    }

    override fun onClick(dialog: DialogInterface, which: Int) {
        when (which) {
            // Without a listener, OK neither announces the date nor reads the picker.
            BUTTON_POSITIVE -> if (onDateSetListener != null) {
                val datePicker = datePicker ?: return
                // Clearing focus first lets a value still being edited in the picker take effect
                // before it is read.
                datePicker.clearFocus()
                val calendar = Calendar.getInstance()
                val format = SimpleDateFormat("MMM, ${"dd"} ${"yyyy"}", Locale.ENGLISH)
                // Sets year, month and day on the calendar; the month is zero-based, as DatePicker
                // reports it.
                calendar[datePicker.year, datePicker.month] = datePicker.dayOfMonth
                val announcement = format.format(calendar.time)
                datePicker.announceForAccessibility(announcement)
                onDateSetListener?.onDateSet(
                    datePicker,
                    datePicker.year,
                    datePicker.month,
                    datePicker.dayOfMonth
                )
            }

            BUTTON_NEGATIVE -> cancel()
        }
    }

    override fun onDateChanged(view: DatePicker, year: Int, month: Int, day: Int) {
        // Re-initializes the picker with the new date and keeps this dialog as its change
        // listener.
        datePicker?.init(year, month, day, this)
    }

    fun configure(
        defaultDate: Calendar,
        minimumDate: Long?,
        maximumDate: Long?,
        listener: DatePickerDialog.OnDateSetListener?,
    ) {
        // Passing this sends both button clicks to onClick.
        setButton(
            BUTTON_POSITIVE,
            context.getString(android.R.string.ok),
            this as DialogInterface.OnClickListener
        )
        setButton(
            BUTTON_NEGATIVE,
            context.getString(android.R.string.cancel),
            this as DialogInterface.OnClickListener
        )

        onDateSetListener = listener

        val year = defaultDate[Calendar.YEAR]
        val month = defaultDate[Calendar.MONTH]
        val day = defaultDate[Calendar.DAY_OF_MONTH]
        // Bounds are set before init, so the start date is applied against them.
        if (minimumDate != null) datePicker?.minDate = minimumDate
        if (maximumDate != null) datePicker?.maxDate = maximumDate

        datePicker?.init(year, month, day, this)
        datePicker?.let {
            val calendar = Calendar.getInstance()
            val format = SimpleDateFormat("MMM, ${"dd"} ${"yyyy"}", Locale.ENGLISH)
            calendar[it.year, it.month] = it.dayOfMonth
            val date = format.format(calendar.time)
            // The picker's accessibility description is the formatted start date, in the same
            // format that OK announces.
            AccessibilityHelper.setTextDescription(it, date)
        }
        show()
    }
}
