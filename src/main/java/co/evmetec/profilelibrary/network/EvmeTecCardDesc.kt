/*
 * Describes one card read as classes that Gson maps to and from JSON: a serial number, one holder
 * environment, and lists of contracts and events. Each @SerializedName fixes the JSON key for a
 * field, so renaming a Kotlin property leaves the wire format unchanged. @Keep on every class
 * keeps the types and their fields through code shrinking, which Gson's reflection relies on.
 * Contracts and events both carry a card index, and events also carry a contract pointer.
 */
package co.evmetec.profilelibrary.network

import com.google.gson.annotations.SerializedName
import androidx.annotation.Keep

@Keep
class EvmeTecCardDesc(
    @SerializedName("card_serial") val cardSerial: Long,
    @SerializedName("environment") val environment: Environment,
    @SerializedName("contracts") val contracts: ArrayList<Contract>,
    @SerializedName("events") var events: ArrayList<Event>
) {

    /**
     * Holds up to two profiles, a holder number and a birth date string, and every field has a
     * default value.
     */
    @Keep
    class Environment(
        @SerializedName("profile1") val profile1: Profile? = null,
        @SerializedName("profile2") val profile2: Profile? = null,
        @SerializedName("holder_number") val holderNumber: Int = 0,
        @SerializedName("birthDate") val birthDate: String? = null
    )

    /**
     * Dates stay as the strings received, and cardIndex is a var, so it can be reassigned after
     * parsing while the other fields stay fixed.
     */
    @Keep
    class Contract(
        @SerializedName("start_date_only") val startDate: String? = null,
        @SerializedName("end_date_only") val endDate: String? = null,
        @SerializedName("provider") val provider: Int = 0,
        @SerializedName("sale_date_only") val saleDate: String? = null,
        @SerializedName("sale_device") val saleDevice: Int = 0,
        @SerializedName("customer_profile") val customerProfile: Int? = null,
        @SerializedName("predefined") val predefined: Predefined? = null,
        @SerializedName("card_index") var cardIndex: Int = 0,
        @SerializedName("event_best_contract_priority") val eventBcp: Int = 0,
        @SerializedName("event_best_contract_priority_valid") val eventBcpValid: Boolean = false,
        @SerializedName("counter_value") val counterValue: Int = 0
    )

    @Keep
    class Predefined(
        @SerializedName("ett") var ett: Int,
        @SerializedName("share_code") var shareCode: Int
    )

    @Keep
    class Profile(
        @SerializedName("code") var code: Int,
        @SerializedName("date_only") var dateOnly: String
    )

    /**
     * Each event code has an optional text counterpart, and both timestamps are Long values under
     * keys ending in sec.
     */
    @Keep
    class Event(
        @SerializedName("provider") val provider: Int = 0,
        @SerializedName("contract_pointer") val contractPointer: Int = 0,
        @SerializedName("event_code_circumstances") val eventCodeCircumstances: Int = 0,
        @SerializedName("event_code_transport_mean") val eventCodeTransportMean: Int = 0,
        @SerializedName("event_code_circumstances_text") val eventCodeCircumstancesText: String? = null,
        @SerializedName("event_code_transport_mean_text") val eventCodeTransportMeanText: String? = null,
        @SerializedName("time_stamp_sec") val timeStampSec: Long = 0,
        @SerializedName("first_time_stamp_sec") val firstTimeStampSec: Long = 0,
        @SerializedName("card_index") val cardIndex: Int = 0
    )
}
