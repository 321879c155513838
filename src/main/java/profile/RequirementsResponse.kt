/*
 * Gson maps the profile requests of a card: each request has a name, a status code with its
 * description, and a date string whose age DateUtils can test.
 */
package profile

import app.profile.DateUtils
import com.google.gson.annotations.SerializedName

/** The profile requests of a card (mivara/entity_profiles) */
class RequirementsResponse(@SerializedName("data") val data: RequirementsData? = null) {
    class RequirementsData(@SerializedName("requests") val requirements: List<Requirement>? = null)

    class Requirement(
        @SerializedName("name") val name: String? = null,
        @SerializedName("status") val status: Status? = null,
        @SerializedName("date") val date: String? = null,
    ) {
        /**
         * False when there is no date, or when the date does not parse to a value.
         */
        fun isDateOlderThan(days: Int): Boolean =
            date?.let(DateUtils::parseDate)?.let { DateUtils.isDateOlderThan(it, days) } ?: false
    }

    class Status(
        @SerializedName("code") val code: String? = null,
        @SerializedName("description") val description: String? = null,
    )
}
