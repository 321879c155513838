/*
 * A PurchaseMivara that adds a nullable refundDate and passes every other argument to the base
 * constructor.
 */
package co.evmetec.sdk.repo

import co.evmetec.sdk.hravkav.ContractI

class PurchaseMivaraWithDate(contract: ContractI, kind: Int, date: Long?, discount: Int?, priceOverride: Int?,
                             val refundDate: Long?) :
        PurchaseMivara(contract, kind, date, discount, priceOverride) {
}
