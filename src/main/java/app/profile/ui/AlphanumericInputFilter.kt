package app.profile.ui

import android.text.InputFilter
import android.text.Spanned

/**
 * InputFilter that keeps only the ASCII letters and digits
 * of the inserted text and drops every other character.
 */

class AlphanumericInputFilter : InputFilter {

    override fun filter(
        source: CharSequence,
        start: Int,
        end: Int,
        dest: Spanned?,
        dstart: Int,
        dend: Int
    ): CharSequence {
        val regex = Regex("[a-zA-Z\\d]")
        // Filters all of source and ignores start, end and dest; "a-b 1" becomes "ab1", and ""
        // drops the insert.
        return regex.findAll(source).map { it.value }.joinToString("")
    }
}
