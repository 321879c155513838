/*
 * A PurchaseMivara that also carries a nullable refundDate and a Google Pay Intent. All other
 * arguments go unchanged to the base class.
 */
package co.evmetec.sdk.repo

import android.content.Intent
import co.evmetec.sdk.hravkav.ContractI

class GooglePayPurchaseMivara(contract: ContractI, kind: Int, date: Long?, discount: Int?, priceOverride: Int?,
                              val refundDate: Long?,
                              val googlePayIntent: Intent) : PurchaseMivara(contract, kind, date, discount, priceOverride) {
}
