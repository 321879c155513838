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
    fun View.findNextFocus(direction: Int) = focusSearch(direction)

    /**
     * Hide the soft keyboard from this view's window.
     */
    fun View.hideKeyboard() {
        val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?
        imm?.hideSoftInputFromWindow(windowToken, 0)
    }

    /**
     * Show the soft keyboard for this view.
     */
    fun View.showKeyboard() {
        val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?
        imm?.showSoftInput(this, 0)
    }
}
