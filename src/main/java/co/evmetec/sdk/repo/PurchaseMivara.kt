/*
 * Holds one contract purchase with an optional date, discount and price override. Subclasses add
 * refund and payment data.
 */
package co.evmetec.sdk.repo

import co.evmetec.sdk.hravkav.ContractI
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.TimeZone

open class PurchaseMivara(
        val contract: ContractI,
        val kind: Int,
        private var date: Long?,
        val discount: Int?,
        val priceOverride: Int?
) {
    fun formatDate(): String? {
        if (date != null) {
            // Formatting in UTC makes epoch 0L print as 1970-01-01 on any device.
            val dateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).apply { timeZone = TimeZone.getTimeZone("UTC") }
            return dateFormat.format(date!!)
        }
        return null
    }

    fun hasDiscount(): Boolean {
        return discount != null
    }

    val price: Int
    get(){
        // Only a positive override wins. A null, zero or negative override uses getPriceCents().
        return if (priceOverride != null && priceOverride > 0) priceOverride
        else
            contract.getPriceCents()
    }

    companion object
}
