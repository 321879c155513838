/*
 * Carries a compensation request that Gson writes as JSON under each @SerializedName key.
 * Compensation type, card description and card dump are non-null. Validity start, contract id and
 * all payment fields (cash flag, card token, expiry, credit company, PIN and point-of-sale flag)
 * are nullable.
 */
package co.evmetec.sdk.network.v1.requests

import co.evmetec.ravkavlib.core.EvmeTecCardDesc
import co.evmetec.ravkavlib.core.EvmeTecCardDump
import com.google.gson.annotations.SerializedName

class CompensationRequestBody(
        @SerializedName("type")
        private val compensationType: String,
        @SerializedName("validity_start")
        private val validityStart: String?,
        @SerializedName("contract_id")
        private val contractId: String?,
        @SerializedName("card_description")
        private val cardDesc: EvmeTecCardDesc,
        @SerializedName("card_dump")
        private val evmeTecCardDump: EvmeTecCardDump,
        @SerializedName("cashTransaction")
        private val cashTransaction: Boolean?,
        @SerializedName("cc_token")
        private val ccToken: String?,
        @SerializedName("cc_exp_date")
        private val ccExpDate: String?,
        @SerializedName("cc_credit_company")
        private val ccCreditCompany: String?,
        @SerializedName("pin_code")
        private var pinCode: String?,
        @SerializedName("posCreditTransaction")
        private val posCreditTransaction: Boolean?,
) {

    companion object
}
