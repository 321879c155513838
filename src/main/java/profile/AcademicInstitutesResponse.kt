package profile

import P4.c_2

data class AcademicInstitutesResponse(
    @c_2("data") var data: AcademicInstitutesData
) {
    class AcademicInstitutesData(
        @c_2("academicInstitutes") val academicInstitutes: List<FieldTranslation>? = null
    )
}
