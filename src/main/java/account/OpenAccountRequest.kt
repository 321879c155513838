/*
 * Gson body with card_serial, rk_card_number and is_family_account; the fields are private, so
 * only serialization reads them.
 */
package account

import com.google.gson.annotations.SerializedName

class OpenAccountRequest(
    @SerializedName("card_serial") private val cardSerial: String,
    @SerializedName("rk_card_number") private val rkCardNumber: String,
    @SerializedName("is_family_account") private val isFamilyAccount: Boolean
)
