package co.evmetec.profilelibrary.network

import P4.c_2
import androidx.annotation.Keep

@Keep
class EvmeTecCardDesc(
    @c_2("card_serial") val cardSerial: Long,
    @c_2("environment") val environment: Environment,
    @c_2("contracts") val contracts: ArrayList<Contract>,
    @c_2("events") var events: ArrayList<Event>
) {

    @Keep
    class Environment(
        @c_2("profile1") val profile1: Profile? = null,
        @c_2("profile2") val profile2: Profile? = null,
        @c_2("holder_number") val holderNumber: Int = 0,
        @c_2("birthDate") val birthDate: String? = null
    )

    @Keep
    class Contract(
        @c_2("start_date_only") val startDate: String? = null,
        @c_2("end_date_only") val endDate: String? = null,
        @c_2("provider") val provider: Int = 0,
        @c_2("sale_date_only") val saleDate: String? = null,
        @c_2("sale_device") val saleDevice: Int = 0,
        @c_2("customer_profile") val customerProfile: Int? = null,
        @c_2("predefined") val predefined: Predefined? = null,
        @c_2("card_index") var cardIndex: Int = 0,
        @c_2("event_best_contract_priority") val eventBcp: Int = 0,
        @c_2("event_best_contract_priority_valid") val eventBcpValid: Boolean = false,
        @c_2("counter_value") val counterValue: Int = 0
    )

    @Keep
    class Predefined(
        @c_2("ett") var ett: Int,
        @c_2("share_code") var shareCode: Int
    )

    @Keep
    class Profile(
        @c_2("code") var code: Int,
        @c_2("date_only") var dateOnly: String
    )

    @Keep
    class Event(
        @c_2("provider") val provider: Int = 0,
        @c_2("contract_pointer") val contractPointer: Int = 0,
        @c_2("event_code_circumstances") val eventCodeCircumstances: Int = 0,
        @c_2("event_code_transport_mean") val eventCodeTransportMean: Int = 0,
        @c_2("event_code_circumstances_text") val eventCodeCircumstancesText: String? = null,
        @c_2("event_code_transport_mean_text") val eventCodeTransportMeanText: String? = null,
        @c_2("time_stamp_sec") val timeStampSec: Long = 0,
        @c_2("first_time_stamp_sec") val firstTimeStampSec: Long = 0,
        @c_2("card_index") val cardIndex: Int = 0
    )
}
