package profile

import P4.c_2

data class NextRequirementResponse (
    @c_2("data") val data: NextRequirementData? = null,
) {
    class NextRequirementData (
        @c_2("data_array") val dataArray: List<NextRequirementField>? = null,
        @c_2("field_name") val fieldName: String? = null,
        @c_2("description") val description: String? = null,
    )

    class NextRequirementField (
        @c_2("id") val id: Int? = null,
        @c_2("name") val name: String? = null,
        @c_2("name_trans") val nameTrans: String? = null,
        @c_2("next_requirement_url") val nextRequirementUrl: String? = null,
    ) {
        val nextRequirementId: String?
            get() = nextRequirementUrl?.substringAfter("next_requirement/")
    }
}
