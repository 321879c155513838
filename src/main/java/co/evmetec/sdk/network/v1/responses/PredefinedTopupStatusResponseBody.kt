package co.evmetec.sdk.network.v1.responses

import androidx.annotation.Keep
import co.evmetec.sdk.SimpleDate
import co.evmetec.sdk.network.v1.ResponseBodyV1
import P4.c_2
import java.text.ParseException

@Keep
class PredefinedTopupStatusResponseBody : ResponseBodyV1<PredefinedTopupStatusResponseBody.Data>() {

    @Keep
    class Data(
            @c_2("status")
            val status: Boolean = false,
            @c_2("profile_data")
            val profileData: Profile? = null,
    )

    class Profile(
            @c_2("id")
            val id: String? = null,
            @c_2("name")
            val name: String? = null,
            @c_2("profile_date")
            private val profileDate: String? = null,
    ) {

        fun getProfileDate() = profileDate?.let {
            try {
                SimpleDate(it)
            } catch (ex: ParseException) {
                null
            }
        }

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
