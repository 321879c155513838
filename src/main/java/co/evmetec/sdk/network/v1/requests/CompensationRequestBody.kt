package co.evmetec.sdk.network.v1.requests

import co.evmetec.ravkavlib.core.EvmeTecCardDesc
import co.evmetec.ravkavlib.core.EvmeTecCardDump
import P4.c_2

class CompensationRequestBody(
        @c_2("type")
        private val compensationType: String,
        @c_2("validity_start")
        private val validityStart: String?,
        @c_2("contract_id")
        private val contractId: String?,
        @c_2("card_description")
        private val cardDesc: EvmeTecCardDesc,
        @c_2("card_dump")
        private val evmeTecCardDump: EvmeTecCardDump,
        @c_2("cashTransaction")
        private val cashTransaction: Boolean?,
        @c_2("cc_token")
        private val ccToken: String?,
        @c_2("cc_exp_date")
        private val ccExpDate: String?,
        @c_2("cc_credit_company")
        private val ccCreditCompany: String?,
        @c_2("pin_code")
        private var pinCode: String?,
        @c_2("posCreditTransaction")
        private val posCreditTransaction: Boolean?,
) {

    companion object
}
