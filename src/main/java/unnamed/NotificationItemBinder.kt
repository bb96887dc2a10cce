/*
 * Binds notification chat items into a RecyclerView through data binding. The binder inflates the
 * layout and builds a holder, whose bind sets the item and logs a show event, while link clicks
 * log a click event and open the item's link URL. Each NotificationItem wraps a ChatMessage3 and
 * delegates its list item accessors to a MessageItemFeedBackDelegate.
 */
package unnamed

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.RecyclerView
import com.valletia.ai.common.util.getActivity
import com.valletia.ai.common.Identifiable
import com.valletia.ai.common.ItemBinder

class NotificationItemBinder(private val isNightMode: Boolean = false) :
    ItemBinder<NotificationItemBinder.NotificationItem, NotificationItemBinder.ViewHolder>() {

    override fun onBindViewHolder(holder: ViewHolder, item: NotificationItem) = holder.bind(item)

    class ViewHolder(val binding: NotificationItemBinding, private val isNightMode: Boolean = false) :
        RecyclerView.ViewHolder(binding.root) {
        init {
            // Giving the binding the holder and activity lets the layout call back into
            // onLinkClick.
            binding.viewHolder = this
            binding.activity = itemView.getActivity()
        }

        fun bind(item: NotificationItem) {
            binding.item = item
            // Logged on every bind, so a recycled row scrolled back into view is counted again.
            AnalyticsHelper.track(
                AnalyticsEvent("chat_link_show"),
                item.robotBean.value
            ).send()
            // Applies the new item to the views now instead of on the next frame.
            binding.executePendingBindings()
        }

        fun onLinkClick() {
            // The URL is read from the item's link info at click time, not captured at bind.
            AnalyticsEvent("chat_link_click").putString("url", binding.item?.getLinkInfo()?.value?.url)
                .send()
            ServiceLocator.get(LinkOpener::class.java)
                .open(itemView.context, binding.item?.getLinkInfo()?.value?.url ?: "")
        }
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder {
        val binding = NotificationItemBinding.inflate(inflater, parent, false)
        return ViewHolder(binding, isNightMode)
    }

    class NotificationItem(chatMessage: ChatMessage3, var robotBean: MutableLiveData<Bot?>) :
        ListItem, Identifiable {

        private val messageDelegate = MessageItemFeedBackDelegate(chatMessage, null)

        /**
         * Copied once at construction from msgContentValue.
         */
        var contentText = MutableLiveData<String>(chatMessage.msgContentValue)

        /**
         * Taken from the object hash, so the id follows this wrapper instance rather than the
         * wrapped message.
         */
        override val id: Long
            get() = hashCode().toLong()

        override fun getChatMessage(): ChatMessage3 {
            return messageDelegate.getChatMessage()
        }

        override fun getLoadingState(): MutableLiveData<Boolean> {
            return messageDelegate.getLoadingState()
        }

        override fun getLinkInfo(): MutableLiveData<LinkInfo?> {
            return messageDelegate.getLinkInfo()
        }

        override fun getPosition(): ItemPosition? {
            return messageDelegate.getPosition()
        }
    }
}
