package unnamed

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.databinding.DataBindingComponent
import com.valletia.ai.business.chat.impl.R
import com.valletia.ai.common.ui.view.message.MessageBubbleLayout
import com.valletia.ai.common.ui.view.message.MessageTextView

/** Binding of chat_user_message_item: the user's question in its bubble, with its label above. */
class ChatUserMessageItemBinding(bindingComponent: DataBindingComponent?, root: View) :
    ObservingDataBinding(bindingComponent, root) {

    val chatBubble: MessageBubbleLayout = root.findViewById(R.id.chatBubble)
    val chatUserTitle: TextView = root.findViewById(R.id.chatUserTitle)
    val chatTv: MessageTextView = root.findViewById(R.id.chatTv)

    var item: UserMessageItemBinder.Item? = null
        set(value) {
            field = value
            unbindAll()
            value ?: return
            chatBubble.setUniqueKey(value.id.toString())
            bindLive(value.titleText) { chatTv.text = it }
            bindLive(value.contentText) { chatUserTitle.text = it }
            bindLive(value.titleVisible) { chatUserTitle.visibility = if (it == true) View.VISIBLE else View.GONE }
        }

    companion object {
        @JvmStatic
        fun bind(view: View) = ChatUserMessageItemBinding(null, view)

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attach: Boolean) =
            bind(inflater.inflate(R.layout.chat_user_message_item, parent, attach))
    }
}
