/*
 * Declares callbacks a host activity offers, kept through code shrinking.
 */
package co.evmetec.sdk.bnbrk

import androidx.annotation.Keep

@Keep
interface BNBActivityI {
    fun showBack(show: Boolean)
    fun showHelp()
    fun openChargingStations()
}
