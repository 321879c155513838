package app.profile

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

object DateUtils {
    /**
     * Locale.ENGLISH keeps the digits ASCII whatever the device's locale. Both formats use the
     * default time zone.
     */
    private val isoDateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH)
    private val displayDateFormat = SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH)

    /**
     * מחזיר true אם התאריך שהוא days ימים לפני date כבר עבר
     */
    fun isDateOlderThan(date: Date, days: Int): Boolean {
        val calendar = Calendar.getInstance()
        calendar.time = date
        // The boundary is date minus days. With days 0 it is date itself, so the result is true
        // once date has passed.
        calendar.add(Calendar.DAY_OF_MONTH, -days)
        val boundary = calendar.time
        val now = Calendar.getInstance().time

        return now.after(boundary)
    }

    /**
     * ממיר מחרוזת YYYY-MM-DD לתאריך, או null אם הפענוח נכשל
     */
    fun parseDate(dateOnly: String): Date? {
        return try {
            isoDateFormat.parse(dateOnly)
        } catch (ex: Exception) {
            null
        }
    }

    /**
     * ממיר מחרוזת YYYY-MM-DD למחרוזת DD-MM-YYYY
     */
    fun reformatDate(dateOnly: String): String? {
        return parseDate(dateOnly)?.let { displayDateFormat.format(it) }
    }
}
