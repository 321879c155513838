/*
 * One id, name and translated name entry, all nullable so missing JSON fields parse without error;
 * the academic institutes reply lists these.
 */
package profile

import com.google.gson.annotations.SerializedName

data class FieldTranslation(
    @SerializedName("id") val id: Int? = null,
    @SerializedName("name") val name: String? = null,
    @SerializedName("name_trans") val translation: String? = null,
) {
    override fun toString(): String {
        return "FieldNTrans(id=$id, name=$name, translation=$translation)"
    }
}
