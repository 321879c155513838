/*
 * Pairs an optional text with an optional flag, and both default to null.
 */
package co.evmetec.sdk.repo

class StringBooleanPair(val text: String? = null, val flag: Boolean? = null)
