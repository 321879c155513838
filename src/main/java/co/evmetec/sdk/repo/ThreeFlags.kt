/*
 * Bundles three independent booleans, each defaulting to false when omitted.
 */
package co.evmetec.sdk.repo

class ThreeFlags(val firstFlag: Boolean = false, val secondFlag: Boolean = false, val thirdFlag: Boolean = false)
