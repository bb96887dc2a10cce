/*
 * Builds a list row and its binding. Binder inflates ChatBotDescriptionItemBinding for each view
 * holder and, on bind, hands it the bot currently held in the item's robotBean. The binding's bot
 * setter then fills in the name, greeting and avatar.
 */
package unnamed

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.databinding.DataBindingComponent
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.valletia.ai.business.chat.impl.R
import com.valletia.ai.common.Identifiable
import com.valletia.ai.common.ItemBinder

/**
 * The row at the very top of a chat, once no older history remains: the bot introducing itself.
 */
class BotDescriptionItem(val robotBean: ObservableValue<Bot?>) : Identifiable {
    /**
     * The id is derived from the class name alone, so every BotDescriptionItem has the same id and
     * the list treats any two as the same row.
     */
    override val id: Long get() = BotDescriptionItem::class.java.name.hashCode().toLong()

    class Binder : ItemBinder<BotDescriptionItem, Binder.ViewHolder>() {
        override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder =
            ViewHolder(ChatBotDescriptionItemBinding.inflate(inflater, parent, false))

        override fun onBindViewHolder(holder: ViewHolder, item: BotDescriptionItem) {
            // Reads robotBean's value at bind time, so the row shows the bot that was current when
            // it was bound.
            holder.binding.bot = item.robotBean.value
        }

        class ViewHolder(val binding: ChatBotDescriptionItemBinding) : RecyclerView.ViewHolder(binding.root)
    }
}

/** Binding of chat_bot_description_item: the bot's avatar, name and greeting. */
class ChatBotDescriptionItemBinding(bindingComponent: DataBindingComponent?, root: View) :
    SimpleDataBinding(bindingComponent, root) {

    val botAvatar: ImageView = root.findViewById(R.id.botAvatar)
    val botName: TextView = root.findViewById(R.id.botName)
    val botGreeting: TextView = root.findViewById(R.id.botGreeting)

    var bot: Bot? = null
        set(value) {
            field = value
            botName.text = value?.name
            // The greeting text comes from SendHintMapper, but its visibility follows the raw
            // sendHint, which hides the greeting when null or empty.
            botGreeting.text = SendHintMapper(value)
            botGreeting.visibility = if (value?.sendHint.isNullOrEmpty()) View.GONE else View.VISIBLE
            // A null or empty avatar skips the Glide load. Glide.with(botAvatar) ties the request
            // to that view's lifecycle.
            if (!value?.avatar.isNullOrEmpty()) Glide.with(botAvatar).load(value?.avatar).into(botAvatar)
        }

    companion object {
        @JvmStatic
        fun bind(view: View) = ChatBotDescriptionItemBinding(null, view)

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attach: Boolean) =
            bind(inflater.inflate(R.layout.chat_bot_description_item, parent, attach))
    }
}
