/*
 * A Gson model in which data holds suburbanResidentCities, and each level may be null.
 */
package profile

import com.google.gson.annotations.SerializedName

class ProfileOptions(@SerializedName("data") val option: ProfileOption? = null) {
    class ProfileOption(@SerializedName("suburbanResidentCities") val items: List<FieldTranslation>? = null)
}
