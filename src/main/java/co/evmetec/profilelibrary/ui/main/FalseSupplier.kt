/*
 * A no-argument function that returns false on every call.
 */
package co.evmetec.profilelibrary.ui.main

object FalseSupplier : () -> Boolean {
    override fun invoke() = false
}
