/*
 * Models a card status response mapped by Gson onto nullable fields, and derives card type checks
 * and a block decision from them. Each type check compares smartCardType exactly against a
 * companion constant, so a null or unknown type makes all three return false. The block flag
 * combines the blacklist check with the presence of a predefined top-up id.
 */
package co.evmetec.sdk.network.v1.models

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class MivaraCardStatus(
    @SerializedName("cardSerial") val cardSerial: String? = null,
    @SerializedName("inBlackList") val inBlackList: Int? = null,
    @SerializedName("shortAccountId") val shortAccountId: String? = null,
    @SerializedName("smartCardType") val smartCardType: String? = null,
    @SerializedName("accountExists") val accountExists: Boolean? = null,
    @SerializedName("predefinedTopupId") val predefinedTopupId: Int? = null
) {
    fun isAnonymous(): Boolean = smartCardType == SMART_CARD_TYPE_ANONYMOUS

    fun isPersonal(): Boolean = smartCardType == SMART_CARD_TYPE_PERSONAL

    fun isPersonalNonListed(): Boolean = smartCardType == SMART_CARD_TYPE_PERSONAL_NON_LISTED

    // A missing blacklist flag is treated as blacklisted.
    fun isBlackListed(): Boolean = inBlackList == null || inBlackList != 0

    /**
     * For example, inBlackList null with predefinedTopupId 5 blocks, while inBlackList 0 never
     * blocks, whatever the top-up id.
     */
    val shouldBlockCard: Boolean
        get() = isBlackListed() && predefinedTopupId != null

    companion object {
        const val SMART_CARD_TYPE_ANONYMOUS = "Anonymous Card"
        const val SMART_CARD_TYPE_PERSONAL = "Personal"
        const val SMART_CARD_TYPE_PERSONAL_NON_LISTED = "Personal non listed"
    }
}
