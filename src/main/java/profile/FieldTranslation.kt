package profile

import P4.c_2

data class FieldTranslation(
    @c_2("id") val id: Int? = null,
    @c_2("name") val name: String? = null,
    @c_2("name_trans") val translation: String? = null,
) {
    override fun toString(): String {
        return "FieldNTrans(id=$id, name=$name, translation=$translation)"
    }
}
