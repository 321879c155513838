package app.profile.ui

import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager

/**
 * Extensions for a View to control the focus and the soft keyboard.
 */
object ViewUtils {
    /**
     * Find the next focusable view adjacent to this view in the specified direction.
     */
    fun findNextFocus(view: View, direction: Int) = view.focusSearch(direction)

    /**
     * Hide the soft keyboard from this view's window.
     */
    fun hideKeyboard(view: View) {
        // A null service turns the call into a no-op instead of throwing.
        val imm = view.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?
        imm?.hideSoftInputFromWindow(view.windowToken, 0)
    }

    /**
     * Show the soft keyboard for this view.
     */
    fun showKeyboard(view: View) {
        // A null service turns the call into a no-op instead of throwing.
        val imm = view.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?
        imm?.showSoftInput(view, 0)
    }
}
