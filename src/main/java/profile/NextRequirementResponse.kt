/*
 * Gson shape of a next requirement reply: an optional list of fields, each of which can point to a
 * further requirement through its URL.
 */
package profile

import com.google.gson.annotations.SerializedName

data class NextRequirementResponse (
    @SerializedName("data") val data: NextRequirementData? = null,
) {
    class NextRequirementData (
        @SerializedName("data_array") val dataArray: List<NextRequirementField>? = null,
        @SerializedName("field_name") val fieldName: String? = null,
        @SerializedName("description") val description: String? = null,
    )

    class NextRequirementField (
        @SerializedName("id") val id: Int? = null,
        @SerializedName("name") val name: String? = null,
        @SerializedName("name_trans") val nameTrans: String? = null,
        @SerializedName("next_requirement_url") val nextRequirementUrl: String? = null,
    ) {
        /**
         * Takes everything after the first "next_requirement/", e.g.
         * ".../profiles/next_requirement/7" gives "7"; substringAfter returns the whole URL when
         * the marker is missing, and the result is null only when the URL is null.
         */
        val nextRequirementId: String?
            get() = nextRequirementUrl?.substringAfter("next_requirement/")
    }
}
