/*
 * Gson shape of an error body from the profile API, built by ProfileRepository.parseErrorResponse
 * from a failed reply; fields the server omits keep their defaults.
 */
package profile

import com.google.gson.annotations.SerializedName

internal class ApiErrorResponse (
    @SerializedName("message") val message: String? = null,
    @SerializedName("errors") val errors: Array<String>? = null, // optional/nullable
    @SerializedName("resultCode") val resultCode: Int = 0,
    @SerializedName("responseCode") val responseCode: Int? = null,
)
