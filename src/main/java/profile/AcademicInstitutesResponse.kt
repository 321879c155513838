/*
 * Gson shape of the academic institutes reply: a wrapper whose inner object carries an optional
 * list of translated fields.
 */
package profile

import com.google.gson.annotations.SerializedName

data class AcademicInstitutesResponse(
    @SerializedName("data") var data: AcademicInstitutesData
) {
    class AcademicInstitutesData(
        @SerializedName("academicInstitutes") val academicInstitutes: List<FieldTranslation>? = null
    )
}
