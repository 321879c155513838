/*
 * Declares the profile backend calls as Retrofit Call objects that the caller executes or
 * enqueues. They cover profile updates, requirement lookups, option lists and a stored-value
 * refund check.
 */
package profile

import co.evmetec.profilelibrary.network.ProfilesResponse
import okhttp3.ResponseBody
import retrofit2.Call

/** The profile backend as the profile library's repository sees it */
internal interface CashDao {
    fun requestProfileUpdate(requestBody: Map<String, Any?>, profileID: String): Call<ProfileStatus>
    fun fetchMivaraEntityProfile(cardSerialNum: Long): Call<RequirementsResponse>
    fun fetchAcademicInstitutes(): Call<AcademicInstitutesResponse>
    fun fetchSuburbanResidentCities(): Call<ProfileOptions>
    fun fetchGroupedProfiles(entityType: String): Call<ProfilesResponse>
    fun requestStoredValueRefundCheck(requestBody: CardProfileRequest): Call<RefundResponse>
    fun requestNextRequirement(nextRequirementId: String, body: NextRequirementResponse.NextRequirementField?): Call<NextRequirementResponse>
    /**
     * Accepts a null body and may return null, so callers must handle both.
     */
    fun parseErrorResponse(errorBody: ResponseBody?): ApiErrorResponse?
}
