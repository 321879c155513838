/*
 * Declares the Retrofit endpoints of the profile API, each relative to the base URL set in
 * ProfileRepository. Each method returns a Call that makes no network request until it is executed
 * or enqueued. Card serials and ids fill path segments from the arguments, the grouped profiles
 * list takes an entity type query, and request bodies are serialised by the Gson converter.
 */
package profile

import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query
import co.evmetec.profilelibrary.network.ProfilesResponse

internal interface ProfileService {
    @PUT("passengers/me/profiles/{profileId}")
    fun updateProfile(@Body requestBody: @JvmSuppressWildcards Map<String, Any?>, @Path("profileId") id: String): Call<ProfileStatus>

    @GET("mivara/entity_profiles/{cardSerial}")
    fun getMivaraEntityProfile(@Path("cardSerial") cardSerialNum: Long): Call<RequirementsResponse>

    @GET("profiles/academicInstitutes")
    fun getAcademicInstitutes(): Call<AcademicInstitutesResponse>

    @GET("profiles/suburbanResidentCities")
    fun getSuburbanResidentCities(): Call<ProfileOptions>

    @GET("profiles/grouped")
    fun getGroupedProfiles(@Query("entity_type") entityType: String): Call<ProfilesResponse>

    @POST("passengers/me/mivara_charges/checkInaccessibleStoredValueRefund")
    fun checkInaccessibleStoredValueRefund(@Body requestBody: CardProfileRequest): Call<RefundResponse>

    /**
     * Posts with no body; the repository uses it when it has no field to send.
     */
    @POST("profiles/next_requirement/{nextRequirementId}")
    fun submitNextRequirement(@Path("nextRequirementId") nextRequirementId: String): Call<NextRequirementResponse>

    /**
     * Same path as submitNextRequirement, but with the chosen field sent as the JSON body.
     */
    @POST("profiles/next_requirement/{nextRequirementId}")
    fun submitNextRequirementWithBody(
        @Path("nextRequirementId") nextRequirementId: String,
        @Body body: NextRequirementResponse.NextRequirementField
    ): Call<NextRequirementResponse>

}
