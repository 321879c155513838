/*
 * Shows messages in a RecyclerView, each with a title and an action button, in ascending priority
 * order. addOrUpdate appends a message with a new id or replaces the one with the same id, then
 * sorts the list and redraws all of it. A button click runs the bound message's action while
 * enableActions is true, and otherwise runs disabledAltAction.
 */
package co.evmetec.sdk.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.annotation.Keep
import androidx.recyclerview.widget.RecyclerView

import app.binding.MessageRowBinding

@Keep
internal class MessageAdapter (

) : RecyclerView.Adapter<MessageAdapter.MessageViewHolder>() {

    @Keep
    class MessageData(
        val id: String,
        val title: String,
        val message: String?,
        val actionText: String?,
        val action: (() -> Unit),
    ) {
        /**
         * Lower values sort earlier; every message starts at 3 unless changed.
         */
        var priority: Int = 3
    }

    var disabledAltAction: (() -> Unit)? = null
    @JvmField
    var enableActions: Boolean = true
    var hideLastSep = true

    private class PriorityComparator : Comparator<MessageData> {
        override fun compare(m1: MessageData, m2: MessageData): Int {
            return compareValues(m1.priority, m2.priority)
        }
    }

    /**
     * Creates the list on first use. The full redraw at the end is needed because sorting can move
     * rows. For example, with priorities [1, 3], a new message with priority 2 is appended at
     * index 2 and then moved to index 1.
     */
    fun addOrUpdate(messageData: MessageData) {
        if (messages == null) {
            messages = mutableListOf()
        }
        messages?.let {
            val exist = it.find { sMessage ->
                messageData.id == sMessage.id
            }
            if (exist == null) {
                it.add(messageData)
                this.notifyItemInserted(it.lastIndex)
            } else {
                val index = it.indexOf(exist)
                it[index] = messageData
                this.notifyItemChanged(index)
            }
            if (it.size > 1) {
                // Kotlin's sortWith on a MutableList is stable, so messages with equal priority
                // keep the order they were added in.
                it.sortWith(PriorityComparator())
            }
            notifyDataSetChanged()
        }
    }

    /**
     * Assigning this list directly skips both the sort and the change notification.
     */
    var messages: MutableList<MessageData>? = null

    inner class MessageViewHolder(
        val binding: MessageRowBinding
    ): RecyclerView.ViewHolder (binding.root){

        private var message: MessageData? = null

        /**
         * enableActions is read at click time, so changing it affects rows already on screen
         * without rebinding them.
         */
        private fun handleClick(adapter: MessageAdapter, holder: MessageViewHolder, view: View) {
            if (adapter.enableActions) {
                holder.message?.action?.invoke()
            } else {
                adapter.disabledAltAction?.invoke()
            }
        }

        init {
            binding.action.setOnClickListener {
                handleClick(this@MessageAdapter, this, it)
            }
        }

        fun bind(message: MessageData) {
            this.message = message
            binding.title.text = message.title
            binding.action.text = message.actionText
        }
    }

    override fun getItemCount() = messages?.size ?: 0

    override fun onBindViewHolder(holder: MessageViewHolder, position: Int) {

        holder.binding.verticalSeparator.visibility = if (hideLastSep && (position + 1 == itemCount)) View.GONE else View.VISIBLE

        this.messages?.get(position)?.let {
            holder.bind(it)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MessageViewHolder {
        val binding = MessageRowBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return MessageViewHolder(binding)
    }

}
