/*
 * Binds a list row that marks the start of a new chat session through data binding. Item picks its
 * title from the bot's senderKind: one string for Web, one for FileHelper, and a third for
 * anything else, including a null bot. It formats the message's creation time and falls back to
 * the current time when that is null. ViewHolder gives the binding the host activity once at
 * creation, then on each bind assigns the item and flushes pending bindings at once.
 */
package unnamed

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.valletia.ai.business.chat.impl.R
import com.valletia.ai.common.Identifiable
import com.valletia.ai.common.ItemBinder
import com.valletia.ai.common.util.DateUtils
import com.valletia.ai.common.util.getActivity
import com.valletia.ai.common.util.getAppString

class NewSessionItemBinder(private val isNightMode: Boolean = false) :
    ItemBinder<NewSessionItemBinder.Item, NewSessionItemBinder.ViewHolder>() {

    class Item(chatMessage: ChatMessage3, robotBean: ObservableValue<Bot?>) : Identifiable {
        /**
         * Item does not override hashCode, so the id is tied to the object's identity, and two
         * Items built from the same message get different ids.
         */
        override val id: Long get() = hashCode().toLong()

        var title: String
        var time: String
        var expanded: ObservableValue<Boolean>
        var highlighted: ObservableValue<Boolean>

        init {
            title = if (robotBean.value?.senderKind == SenderKind.Web) {
                getAppString(R.string.chat_new_session_link)
            } else if (robotBean.value?.senderKind == SenderKind.FileHelper) {
                getAppString(R.string.chat_new_session_file)
            } else {
                getAppString(R.string.chat_new_session_chat)
            }
            time = chatMessage.createTimeValue?.let { DateUtils.formatTimestamp(it) }
                ?: DateUtils.formatTimestamp(System.currentTimeMillis())
            // dividerVisible and selected below return these same objects, so changing expanded or
            // highlighted changes what the layout reads through them.
            expanded = ObservableValue(true)
            highlighted = ObservableValue(true)
        }

        /** The line above the mark (hidden on the first one). */
        val dividerVisible: ObservableValue<Boolean> get() = expanded

        /** The mark of the chat now written to. */
        val selected: ObservableValue<Boolean> get() = highlighted
    }

    class ViewHolder(val binding: NewSessionItemBinding, private val isNightMode: Boolean = false) :
        RecyclerView.ViewHolder(binding.root) {

        init {
            binding.activity = itemView.getActivity()
        }

        fun bind(item: Item) {
            binding.item = item
            binding.executePendingBindings()
        }
    }

    override fun onBindViewHolder(holder: ViewHolder, item: Item) {
        holder.bind(item)
    }

    override fun onCreateViewHolder(
        inflater: LayoutInflater, parent: ViewGroup
    ): ViewHolder {
        return ViewHolder(NewSessionItemBinding.inflate(inflater, parent, false), isNightMode)
    }
}
