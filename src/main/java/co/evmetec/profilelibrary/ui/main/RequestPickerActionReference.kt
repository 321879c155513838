/*
 * Forwards a view and an integer to ProfileSubmitRequestTextsFragment.onRequestPickerAction,
 * exposing that method as a Function2.
 */
package co.evmetec.profilelibrary.ui.main

import android.view.View

internal class RequestPickerActionReference(
    private val delegate: ProfileSubmitRequestTextsFragment
) : Function2<View, Int, Unit> {
    override fun invoke(p1: View, p2: Int) {
        delegate.onRequestPickerAction(p1, p2)
    }
}
