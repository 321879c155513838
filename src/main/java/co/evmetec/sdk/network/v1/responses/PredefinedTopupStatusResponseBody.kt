/*
 * Response reporting a status flag and optional profile data for a predefined top-up. Profile
 * parses its date string into a SimpleDate and checks its id against a fixed list held in the
 * companion object.
 */
package co.evmetec.sdk.network.v1.responses

import androidx.annotation.Keep
import co.evmetec.sdk.SimpleDate
import co.evmetec.sdk.network.v1.ResponseBodyV1
import com.google.gson.annotations.SerializedName
import java.text.ParseException

@Keep
class PredefinedTopupStatusResponseBody : ResponseBodyV1<PredefinedTopupStatusResponseBody.Data>() {

    @Keep
    class Data(
            @SerializedName("status")
            val status: Boolean = false,
            @SerializedName("profile_data")
            val profileData: Profile? = null,
    )

    class Profile(
            @SerializedName("id")
            val id: String? = null,
            @SerializedName("name")
            val name: String? = null,
            @SerializedName("profile_date")
            private val profileDate: String? = null,
    ) {

        /**
         * Returns null both when profile_date is absent and when SimpleDate throws ParseException,
         * so callers cannot tell those two cases apart.
         */
        fun getProfileDate() = profileDate?.let {
            try {
                SimpleDate(it)
            } catch (ex: ParseException) {
                null
            }
        }

        /**
         * Uses an exact string match against the list. For example, an id of "19" gives true,
         * while "3" or a null id gives false.
         */
        fun isProfileIncluded() = getProfileToInclude().contains(id)
    }


    companion object {

        private val PROFILE_TO_INCLUDE = arrayOf(
            "4",
            "5", "19", "33", "40", "47", "48",
        )


        fun getProfileToInclude() = PROFILE_TO_INCLUDE
    }

}
