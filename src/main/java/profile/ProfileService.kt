package profile

import T6.d_2
import V6.a_2
import V6.f_2
import V6.o_2
import V6.p_2
import V6.s_2
import V6.t_2
import co.evmetec.profilelibrary.network.ProfilesResponse

internal interface ProfileService {
    @p_2("passengers/me/profiles/{profileId}")
    fun updateProfile(@a_2 requestBody: Map<String, Any>, @s_2("profileId") id: String): d_2<ProfileStatus>

    @f_2("mivara/entity_profiles/{cardSerial}")
    fun getMivaraEntityProfile(@s_2("cardSerial") cardSerialNum: Long): d_2<MivaraEntityProfile>

    @f_2("profiles/academicInstitutes")
    fun getAcademicInstitutes(): d_2<AcademicInstitutesResponse>

    @f_2("profiles/suburbanResidentCities")
    fun getSuburbanResidentCities(): d_2<ProfileOptions>

    @f_2("profiles/grouped")
    fun getGroupedProfiles(@t_2("entity_type") entityType: String): d_2<ProfilesResponse>

    @o_2("passengers/me/mivara_charges/checkInaccessibleStoredValueRefund")
    fun checkInaccessibleStoredValueRefund(@a_2 requestBody: CardProfileRequest): d_2<RefundResponse>

    @o_2("profiles/next_requirement/{nextRequirementId}")
    fun submitNextRequirement(@s_2("nextRequirementId") nextRequirementId: String): d_2<NextRequirementResponse>

    @o_2("profiles/next_requirement/{nextRequirementId}")
    fun submitNextRequirementWithBody(
        @s_2("nextRequirementId") nextRequirementId: String,
        @a_2 body: NextRequirementResponse.NextRequirementField
    ): d_2<NextRequirementResponse>

}
