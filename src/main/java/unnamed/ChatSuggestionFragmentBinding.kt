package unnamed

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.databinding.DataBindingComponent
import androidx.recyclerview.widget.RecyclerView
import com.valletia.ai.business.chat.impl.R
import com.valletia.ai.business.chat.impl.ui.widget.ChatEditText

/** Binding of chat_suggestion_fragment: the suggestions (prompts and bots) above the input bar. */
class ChatSuggestionFragmentBinding(bindingComponent: DataBindingComponent?, root: View) :
    SimpleDataBinding(bindingComponent, root) {

    val backBtn: View = root.findViewById(R.id.sugBackBtn)
    val sugList: RecyclerView = root.findViewById(R.id.sugList)
    val chatInput: ChatEditText = root.findViewById(R.id.chatInput)
    val expandInputBtn: View = root.findViewById(R.id.expandInputBtn)
    val sendBtn: TextView = root.findViewById(R.id.sendBtn)

    companion object {
        @JvmStatic
        fun bind(view: View) = ChatSuggestionFragmentBinding(null, view)

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attach: Boolean) =
            bind(inflater.inflate(R.layout.chat_suggestion_fragment, parent, attach))
    }
}

/** Binding of chat_list_sug_item: one suggestion, a prompt or a bot (with its avatar). */
class ChatListSugItemBinding(bindingComponent: DataBindingComponent?, root: View) :
    SimpleDataBinding(bindingComponent, root) {

    val avatarView: android.widget.ImageView = root.findViewById(R.id.avatarView)
    val sugText: TextView = root.findViewById(R.id.sugText)

    var item: SugRobotAdapter.SugItem? = null
        set(value) {
            field = value
            sugText.text = value?.sugContent
            if (value?.robotBean == null) avatarView.visibility = View.GONE
        }

    var holder: SugRobotAdapter.SugViewHolder? = null
        set(value) {
            field = value
            root.setOnClickListener { value?.sendClickEvent() }
        }

    companion object {
        @JvmStatic
        fun bind(view: View) = ChatListSugItemBinding(null, view)

        @JvmStatic
        @JvmOverloads
        fun inflate(inflater: LayoutInflater, parent: ViewGroup? = null, attach: Boolean = false) =
            bind(inflater.inflate(R.layout.chat_list_sug_item, parent, attach))
    }
}

/** The suggestion adapter's name for it. */
typealias SugRobotItemBinding = ChatListSugItemBinding
