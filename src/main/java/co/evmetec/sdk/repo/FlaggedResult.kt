package co.evmetec.sdk.repo

import account.RefundZahavkavResponse

/**
 * Pairs an enabled flag with a nullable RefundZahavkavResponse.Data result.
 */
class FlaggedResult(val enabled: Boolean, val result: RefundZahavkavResponse.Data?)
