/*
 * Holds a refund eligibility check result. Every field has a default, so a bare instance means not
 * eligible, with no response data and no error.
 */
package co.evmetec.sdk.repo

import co.evmetec.sdk.network.v1.responses.CheckForRefundEligibilityResponseBody

class CheckForRefundEligibilityRepoResponse(val eligible: Boolean = false, val responseBody: CheckForRefundEligibilityResponseBody.Data? = null, val error: Error? = null) {
enum class Error {
    CREDIT_CARD_REFUND_ELIGIBILITY_NOT_ALLOWED_ORIGIN_CASH,
    CREDIT_CARD_REFUND_ELIGIBILITY_NOT_ALLOWED_ORIGINAL_CONTRACT_NOT_US}
}
