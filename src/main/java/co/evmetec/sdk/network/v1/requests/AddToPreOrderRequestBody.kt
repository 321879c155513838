/*
 * Builds a Gson request body for adding a contract to a pre-order, with an optional start date
 * that setStartDate formats from a millisecond timestamp.
 */
package co.evmetec.sdk.network.v1.requests

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.TimeZone

@Keep
class AddToPreOrderRequestBody(
    @SerializedName("contract_id") val contractId: Int,
    @SerializedName("passengers_ravkavs_id") val mivaraId: String,
    @SerializedName("token") val token: String,
    @SerializedName("kiosk_id") val kioskId: String,
    @SerializedName("personalization") val personalization: Boolean = false,
    @SerializedName("contract_start_date") var contractStartDate: String? = null
) {
    // Stores the timestamp as a UTC date; 0 clears the start date.
    fun setStartDate(timestamp: Long) {
        if (timestamp == 0L) {
            contractStartDate = null
            return
        }
        // A new formatter is made on each call and pinned to UTC, so the day does not shift with
        // the device zone; for example, 86400000 gives 1970-01-02.
        val dateFormat =
            SimpleDateFormat(DATE_PATTERN, Locale.ENGLISH).apply { timeZone = TimeZone.getTimeZone("UTC") }
        contractStartDate = dateFormat.format(timestamp)
    }

    companion object {
        private const val DATE_PATTERN = "yyyy-MM-dd"
    }
}
