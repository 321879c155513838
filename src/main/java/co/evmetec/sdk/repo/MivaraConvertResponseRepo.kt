/*
 * Holds a success flag and a nullable FailReason from a two-value enum.
 */
package co.evmetec.sdk.repo

class MivaraConvertResponseRepo(val success: Boolean, val failReason: FailReason?) {
    enum class FailReason { ID_NUMBER_ASSOCIATED, RK_WRITE_SERVICE }
}
