/*
 * Backs a list view with FieldTranslation items whose translation text can be narrowed by a search
 * string, with the matched part shown in bold. Setting allItems resets the shown list to the full
 * list. filterItems records the search text and runs an Android Filter: performFiltering builds
 * the matching subset on a worker thread, and publishResults swaps that subset in as the displayed
 * list. getView reuses row views through a VHolder kept in each row's tag, and passes it the match
 * position and the search length for styling.
 */
package co.evmetec.profilelibrary.ui.main

import android.graphics.Typeface
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.StyleSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.Filter
import androidx.core.content.res.ResourcesCompat
import app.ui.binding.TextItemBinding
import app.profile.AppLog
import common.FontIds
import profile.FieldTranslation
import java.util.Locale

class ProfileTextListAdapter(val searchOption: SearchOption) : BaseAdapter()
{
    /**
     * Assigning replaces both the full list and the displayed list, which drops any current filter
     * result until filterItems runs again; searchText keeps its old value.
     */
    var allItems: List<FieldTranslation>?
        get() = _allItems
        set(items) {
            _allItems = items
            _displayedItems = items
            notifyDataSetChanged()
        }
    private var _allItems: List<FieldTranslation>? = null
    /**
     * Read by getCount, getItem and getView; it holds either the full list or the last filter
     * result.
     */
    private var _displayedItems: List<FieldTranslation>? = null
    /**
     * Set only by filterItems and read by getView to find where to highlight.
     */
    var searchText: String? = null
        private set


    override fun getCount(): Int {
        return _displayedItems?.size ?: 0
    }

    override fun getItem(position: Int): FieldTranslation? {
        return _displayedItems?.get(position)
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val context = parent.context
        val vHolder: VHolder
        if (convertView == null) {
            val inflater = LayoutInflater.from(context)
            val binding = TextItemBinding.inflate(inflater, parent, false)
            vHolder = VHolder(binding)
            vHolder.binding.root.tag = vHolder
        } else {
            // A recycled row always carries the VHolder that was put in its tag when the row was
            // first inflated.
            vHolder = convertView.tag as VHolder
        }
        val item = _displayedItems?.get(position)
        if (item != null) {
            val searchText: String? = this.searchText
            var matchIndex = -1; // value used when none found
            if (null != searchText) {
                // Case-insensitive search from index 0; for example, translation "Passport" with
                // search "port" gives 4, while no match or a null translation gives -1.
                matchIndex= item.translation?.indexOf(searchText, 0, true) ?: -1
            }
            // A length of zero, used when there is no search text, makes bind show plain text.
            vHolder.bind(item, matchIndex, searchText?.length ?: 0)
        }
        return vHolder.binding.root
    }

    fun filterItems(filter: String?, onFilter: (count: Int) -> Unit) {
        searchText = filter
        this.filter.filter(filter) { count->
            onFilter.invoke(count)
        }
    }

    private val filter: Filter = object : Filter() {
        override fun performFiltering(constraint: CharSequence?): FilterResults {
            // Apply the filter according to the search text
            val filterResults = FilterResults()
            // A null or empty constraint leaves values null and count zero; publishResults handles
            // that case by restoring the full list.
            if (null != constraint && 0 != constraint.length) {
                // Both sides are lowercased with Locale.ROOT, so matching does not depend on the
                // device locale.
                val searchStr = constraint.toString().lowercase(Locale.ROOT)
                val allItems = allItems
                var list:ArrayList<FieldTranslation>? = null
                if ( null != allItems ) {
                    list = ArrayList()
                    for (item in allItems) {
                        val text = item.translation?.lowercase(Locale.ROOT)
                        // For example, search "pa" under START_WITH keeps "Passport" but not
                        // "Spain", while CONTAINS keeps both.
                        val selected: Boolean = when (searchOption) {
                            SearchOption.START_WITH -> text?.startsWith(searchStr) == true
                            SearchOption.CONTAINS -> text?.contains(searchStr, ignoreCase = true) == true
                        }
                        if ( selected ) {
                            list.add(item)
                        }
                    }
                }
                // list stays null when allItems is null, which gives a count of zero.
                filterResults.values = list
                filterResults.count = list?.size ?: 0
            }
            return filterResults
        }

        override fun publishResults(constraint: CharSequence?, results: FilterResults) {
            // A cleared search shows every item again and ignores the results.
            if (null == constraint || 0 == constraint.length) {
                _displayedItems = allItems
                notifyDataSetChanged()
                return
            }


            val values = results.values
            // Null values, which come from a non-empty search over a null allItems, leave the
            // displayed list as it was.
            if (null != values) {
                _displayedItems = values as? List<FieldTranslation>
                notifyDataSetChanged()
            }
        }
    }

    // Enum for search options
    enum class SearchOption {
        START_WITH,
        CONTAINS
    }

    class VHolder( val binding: TextItemBinding) {
        fun bind(item: FieldTranslation, matchIndex: Int, matchLen: Int) {
            // A row with a null translation keeps whatever text the reused view last held.
            val translation = item.translation ?: return
            if ( matchLen > 0 ) {
                // Falls back to null when the bold font cannot be loaded, in which case plain
                // Typeface.BOLD is used.
                val typeface: Typeface? = try {
                    ResourcesCompat.getFont(binding.root.context, FontIds.profile_lib_default_bold)
                } catch (e: Exception) {
                    null
                }
                val sBuilder = SpannableStringBuilder(translation)
                // end is a clamped length, not an end offset, and is added to matchIndex; for
                // example, matchIndex 4 and matchLen 4 on "Passport" span characters 4 to 8.
                val end = minOf(matchLen, translation.length)
                // With no match, the row still gets the builder, without any span.
                if (matchIndex >= 0) {
                    if ( null == typeface ) {
                        sBuilder.setSpan(StyleSpan(Typeface.BOLD), matchIndex, matchIndex + end, Spanned.SPAN_EXCLUSIVE_INCLUSIVE)
                    } else {
                        // The span uses the loaded font's style value, not the font itself.
                        sBuilder.setSpan(StyleSpan(typeface.style), matchIndex, matchIndex + end, Spanned.SPAN_EXCLUSIVE_INCLUSIVE)
                    }
                }
                binding.textView.text = sBuilder
                AppLog.debug("ProfileTextListAdapter", " bind with span $end")
            } else {
                binding.textView.text = translation
            }
        }
    }

    companion object {

    }
}
