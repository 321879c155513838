/*
 * After each edit of the parent's details field, filters the parent's adapter by the field's
 * current text. Once filtering reports its match count, it sets or clears the empty-state error on
 * the field's input layout.
 */
package co.evmetec.profilelibrary.ui.main

import android.text.Editable
import android.text.TextWatcher
import app.profile.StringIds

internal class TextChangeWatcher(
    private val parent: ProfileSubmitRequestTextListFragment
) : TextWatcher {

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

    override fun afterTextChanged(s: Editable?) {
        val b = parent.binding
        val filter = b?.detailsFieldInput?.text.toString()
        val adapter = parent.adapter
        adapter?.filterItems(filter) { count ->
            val b2 = parent.binding
            val layout = b2?.detailsFieldInputLayout
            // a non-empty filter without any match shows the empty state error
            if (filter.isNotEmpty() && count == 0) {
                layout?.error = parent.getString(StringIds.ravpass_profiles_autocomplete_empty_state)
            } else {
                layout?.error = null
            }
        }
    }
}
