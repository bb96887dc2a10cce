/*
 * Looks up the chat page's views once, when the binding is built, and exposes them as properties;
 * inputEdit returns the same view as chatInput rather than doing a second lookup.
 */
package unnamed

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.databinding.DataBindingComponent
import androidx.recyclerview.widget.RecyclerView
import com.valletia.ai.business.chat.impl.R
import com.valletia.ai.business.chat.impl.ui.widget.ChatEditText

/** Binding of chat_list_fragment: the bot's name, the message list and the input bar. */
class ChatListFragmentBinding(bindingComponent: DataBindingComponent?, root: View) :
    SimpleDataBinding(bindingComponent, root) {

    /**
     * Every id must be present in chat_list_fragment: a missing one makes findViewById return
     * null, which fails construction of these non-null properties.
     */
    val chatTitle: TextView = root.findViewById(R.id.chatTitle)
    val chatList: RecyclerView = root.findViewById(R.id.chatList)
    val newSessionBtn: TextView = root.findViewById(R.id.newSessionBtn)
    val chatInput: ChatEditText = root.findViewById(R.id.chatInput)
    val expandInputBtn: View = root.findViewById(R.id.expandInputBtn)
    val sendBtn: TextView = root.findViewById(R.id.sendBtn)
    val smartRefreshLyt: ViewGroup = root.findViewById(R.id.smartRefreshLyt)
    /**
     * Typed as a plain ViewGroup, so callers can add any toolbar to it.
     */
    val toolbarContainer: ViewGroup = root.findViewById(R.id.toolbarContainer)

    /** The bot actions' name for the input. */
    val inputEdit: ChatEditText get() = chatInput

    /**
     * bind wraps an existing view; inflate first inflates chat_list_fragment into parent.
     */
    companion object {
        @JvmStatic
        fun bind(view: View) = ChatListFragmentBinding(null, view)

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attach: Boolean) =
            bind(inflater.inflate(R.layout.chat_list_fragment, parent, attach))
    }
}
