/*
 * Carries a success flag together with an optional, nullable message string.
 */
package co.evmetec.sdk.repo

class BooleanStringResult(val success: Boolean, val message: String?)
