package profile

import P4.c_2

class RefundResponse (
    @c_2("data") val data: RefundData? = null
) {
    class RefundData (
        @c_2("isEligibleToRefund") val eligibleToRefund: Boolean? = null,
        @c_2("refundAmount") val refundAmount: Int? = null,
        @c_2("totalCreditValue") val totalCreditValue: Int? = null
    )
}
