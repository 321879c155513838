/*
 * Backs a list of service points that a typed query can narrow, and shows the part of each row
 * that matches the query in bold. Setting allItems resets the visible rows. search stores the
 * query and hands it to an Android Filter, whose publishResults swaps visibleItems and tells the
 * list to redraw. getView reuses row holders kept in the view tag, finds where the query first
 * appears in the row text ignoring case, and passes that position to VHolder.bind to apply the
 * span. Rows missing posName or address show "---" and are matched against it.
 */
package co.evmetec.sdk.adapters

import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.StyleSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.Filter

import androidx.core.content.res.ResourcesCompat

import co.evmetec.sdk.DebugLog
import co.evmetec.sdk.FontResIds
import co.evmetec.sdk.network.v1.models.ServicePoint

import app.binding.ChargingStationTextBinding

import kotlin.math.min

/**
 * searchOption is fixed at construction and decides whether the filter keeps rows whose text
 * starts with the query or rows that contain it anywhere.
 */
internal class ChargingStationsAdapter(val searchOption: SearchOption) : BaseAdapter() {

    enum class SearchOption {
        START_WITH,
        CONTAINS
    }

    class VHolder(val binding: ChargingStationTextBinding) {

        /**
         * start is where the query was found in the row text, or -1 if it was not found. When
         * textLength is zero the row gets plain text. For example, the query "ma" on "Main - St 1"
         * gives start 0 and end min(2, 11) = 2, so characters 0 to 2 are bolded.
         */
        fun bind(item: ServicePoint, start: Int, textLength: Int) {
            val posNameAndAddress =
                if (item.posName == null || item.address == null) "---" else "${item.posName} - ${item.address}"
            if (textLength > 0) {
                var rkSdkDefaultTitleFont: Typeface? = null
                // A failed font lookup is swallowed, so the code falls back to a plain bold
                // StyleSpan.
                try {
                    rkSdkDefaultTitleFont = ResourcesCompat.getFont(
                        binding.root.context,
                        FontResIds.rksdk_default_bold,
                    )
                } catch (ignored: Exception) {
                }
                val builder = SpannableStringBuilder(posNameAndAddress)
                val end = min(textLength, posNameAndAddress.length)
                if (start >= 0) {
                    if (rkSdkDefaultTitleFont == null) {
                        builder.setSpan(
                            StyleSpan(Typeface.BOLD),
                            start,
                            start + end,
                            Spannable.SPAN_EXCLUSIVE_INCLUSIVE,
                        )
                    } else {
                        // Only the loaded font's style flags are used here, not the typeface
                        // itself.
                        builder.setSpan(
                            StyleSpan(rkSdkDefaultTitleFont.style),
                            start,
                            start + end,
                            Spannable.SPAN_EXCLUSIVE_INCLUSIVE,
                        )
                    }
                }
                binding.text.text = builder
                DebugLog.debug(TAG, " bind with span $end")
            } else {
                binding.text.text = posNameAndAddress
            }
        }
    }

    /**
     * Assigning a new list also replaces the visible rows, which drops any earlier filter result
     * until search is called again.
     */
    var allItems: List<ServicePoint>? = null
        set(value) {
            field = value
            visibleItems = value
            notifyDataSetChanged()
        }
    private var visibleItems: List<ServicePoint>? = null

    /**
     * The query is stored at once so getView can highlight it, even though filtering finishes
     * later.
     */
    private var query: String? = null

    override fun getItem(position: Int): ServicePoint? {
        return visibleItems?.get(position)
    }

    fun search(query: String?) {
        this.query = query
        filter.filter(query)
    }

    override fun getCount(): Int {
        return visibleItems?.size ?: 0
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    /**
     * A recycled row already carries its VHolder in its tag, so only new rows are inflated.
     */
    override fun getView(position: Int, view: View?, parent: ViewGroup): View {
        val context = parent.context
        val holder: VHolder = if (view == null) {
            val binding = ChargingStationTextBinding.inflate(LayoutInflater.from(context), parent, false)
            val holder = VHolder(binding)
            binding.root.tag = holder
            holder
        } else {
            view.tag as VHolder
        }

        val pos = visibleItems?.get(position)
        if (pos != null) {
            val query1 = query
            // A null query, or a query not found in the text, gives -1, and bind then adds no
            // span.
            val span = if (query1 == null) -1 else {
                val posNameAndAddress =
                    if (pos.posName == null || pos.address == null) "---"
                    else "${pos.posName} - ${pos.address}"
                posNameAndAddress.indexOf(query1, ignoreCase = true)
            }
            holder.bind(pos, span, query?.length ?: 0)
        }
        return holder.binding.root
    }

    companion object {
        private const val TAG: String = "ProfileTextListAdapter"
    }

    private val filter: Filter = object : Filter() {
        // Android runs this method on a worker thread. A null or empty constraint leaves values
        // null and count 0, and publishResults reads that as "show every item".
        override fun performFiltering(constraint: CharSequence?): FilterResults {
            val filterResults = FilterResults()
            if (!constraint.isNullOrEmpty()) {
                val str = constraint.toString().lowercase()
                filterResults.values = allItems?.filter {
                    val posNameAndAddress =
                        if (it.posName == null || it.address == null) "---"
                        else "${it.posName} - ${it.address}"
                    when (searchOption) {
                        SearchOption.START_WITH -> posNameAndAddress.startsWith(str, true)
                        SearchOption.CONTAINS -> posNameAndAddress.contains(str, true)
                    }
                }
                filterResults.count = if (filterResults.values == null) 0 else (filterResults.values as List<*>).size
            }
            return filterResults
        }

        // With a non-empty constraint, null values (which happens when allItems was null) leave
        // the current rows unchanged.
        override fun publishResults(constraint: CharSequence?, results: FilterResults) {
            if (!constraint.isNullOrEmpty()) {
                if (results.values == null) {
                    return
                }
                visibleItems = results.values as? List<ServicePoint>
                notifyDataSetChanged()
            } else {
                visibleItems = allItems
                notifyDataSetChanged()
            }
        }
    }
}
