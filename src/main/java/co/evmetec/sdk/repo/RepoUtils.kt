/*
 * Shared repository helpers: they look up string resources by name, check status codes on network
 * responses, map network agencies to stored agency records, and compare profile dates against a
 * contract's end date.
 */
package co.evmetec.sdk.repo

import android.content.Context
import co.evmetec.sdk.database.entity.ContractF
import co.evmetec.sdk.hravkav.HORKProfileDate
import co.evmetec.sdk.network.v1.AgencyV1
import co.evmetec.sdk.network.v1.ResponseBodyV1
import co.evmetec.sdk.network.v1.responses.GenericResponseBodyV1
import co.evmetec.sdk.database.entity.AgencyInfo
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Locale

object RepoUtils {

    @JvmStatic
    fun getStringResourceId(context: Context, key:String?):Int {
        // getIdentifier yields 0 when no string resource has that name. Any thrown exception is
        // also turned into 0, so callers see a single not-found value.
        return try {
            context.resources.getIdentifier(key, "string", context.packageName)
        } catch (e:Exception) {
            e.printStackTrace()
            0
        }
    }

    @JvmStatic
    fun isSuccessResponse(r: ResponseBodyV1<*>?): Boolean {
        // A null response or null status fails the check, and only status code 1 counts as
        // success.
        return (r?.status?.code == 1)
    }

    @JvmStatic
    fun isGenericSuccess(r: GenericResponseBodyV1?): Boolean {
        return (r?.status?.code == 1)
    }

    @JvmStatic
    fun mapAgencies(agencies: ArrayList<AgencyV1>): List<AgencyInfo> {
        val result = mutableListOf<AgencyInfo>()
        for (item in agencies) {
            result.add(toAgencyInfo(item))
        }

        return result
    }

    fun toAgencyInfo(agencyV1: AgencyV1): AgencyInfo {
        val info = AgencyInfo()
        info.id = agencyV1.agencyId
        info.name = agencyV1.agencyName
        info.color = agencyV1.getColor()
        return info
    }

      /**
       * Returns true only when the first contract has an end date and a profile matching its
       * passenger profile whose reference date lies before that end. For example, refMillis 1000
       * against endMillis 2000 gives true, and an empty list gives false.
       */
      fun isContractExpired(
        dbContracts: List<ContractF>,
        profileIds: List<HORKProfileDate>
    ):Boolean {
        // Only the first contract is checked
        for (contract in dbContracts) {
            val validityPeriod = contract.validity_period ?: return false
            val contractEnd = validityPeriod.endDate ?: return false

            val profile0 = profileIds.getOrNull(0)
            val profile1 = profileIds.getOrNull(1)

            if (profile0 != null && profile0.id == contract.passengerProfile.id) {
                var refDate = profile0.date
                // When both profiles share the same id, the later of their two dates is used.
                if (profile1 != null && profile1.id == profile0.id && refDate < profile1.date) {
                    refDate = profile1.date
                }

                val refMillis = refDate.time
                // An unparsable end date becomes 0, so any reference time after the epoch does not
                // count as before it.
                val endMillis = parseDateMillis(contractEnd) ?: 0L
                return refMillis < endMillis
            }

            if (profile1 != null && profile1.id == contract.passengerProfile.id) {
                val refDate = profile1.date
                val refMillis = refDate.time
                val endMillis = parseDateMillis(contractEnd) ?: 0L
                return refMillis < endMillis
            }

            return false
        }

        return false
    }

      fun parseDateMillis(dateOnlyText: String): Long? {
        // A new formatter is made on each call, and it reads the text as midnight in the default
        // time zone.
        val f = SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH)
        return try {
            f.parse(dateOnlyText)?.time
        } catch (e: Exception) {
            null
        }
    }

}
