package co.evmetec.sdk.repo

/** The topup token of a charge, cancel or refund that the card write (closeOpenTransaction) is to carry out. */
class PendingTopup @JvmOverloads constructor(
    topupToken: String?,
    topupOpType: Int,
    contractId: Int = 0,
    subOperation: Int = 0,
    operatorId: Int? = null,
    priceCents: Int? = null
) {
    @JvmField val token: String? = topupToken
    @JvmField val operation: Int = topupOpType
    @JvmField val contractId: Int = contractId
    @JvmField var subOperation: Int = subOperation
    @JvmField val operatorId: Int? = operatorId
    @JvmField val priceCents: Int? = priceCents
    @JvmField var transactionCode: Int? = null
    private var refundType: Int = 0

    fun setRefundType(refundType: Int) {
        this.refundType = refundType
    }

    fun isCancellation(): Boolean = operation == 1
}
