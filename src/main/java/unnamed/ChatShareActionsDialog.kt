package unnamed

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.os.Bundle
import androidx.databinding.DataBindingComponent
import androidx.fragment.app.FragmentManager
import com.valletia.ai.business.chat.impl.R
import org.greenrobot.eventbus.EventBus

/**
 * What a reply's share offers: that reply (with its question) or its whole chat. The pick is posted
 * as [ShareOneChatEvent] / [ShareWholeChatEvent] for the chat to open the share preview.
 */
class ChatShareActionsDialog : BaseDialogFragment() {

    companion object {
        const val TAG = "ChatShareActionsDialog"

        fun show(manager: FragmentManager, selectedChatIndex: Int, chatId: String, botId: String) {
            ChatShareActionsDialog().apply {
                arguments = Bundle().apply {
                    putInt("index", selectedChatIndex)
                    putString("chat_id", chatId)
                    putString("bot_id", botId)
                }
            }.show(manager, TAG)
        }
    }

    override val layoutId: Int = R.layout.chat_share_actions_dialog

    override val binding: ChatShareActionsDialogBinding
        get() = super.binding as ChatShareActionsDialogBinding

    override fun bindView(view: View) = ChatShareActionsDialogBinding.bind(view).apply {
        val args = requireArguments()
        val index = args.getInt("index")
        val chatId = args.getString("chat_id").orEmpty()
        val botId = args.getString("bot_id").orEmpty()
        shareOneChatBtn.setOnClickListener {
            dismissDialog()
            EventBus.getDefault().post(ShareOneChatEvent(index, chatId, botId))
        }
        shareWholeChatBtn.setOnClickListener {
            dismissDialog()
            EventBus.getDefault().post(ShareWholeChatEvent(index, chatId, botId))
        }
        shareCancelBtn.setOnClickListener { dismissDialog() }
    }
}

/** Binding of chat_share_actions_dialog. */
class ChatShareActionsDialogBinding(bindingComponent: DataBindingComponent?, root: View) :
    SimpleDataBinding(bindingComponent, root) {

    val shareOneChatBtn: TextView = root.findViewById(R.id.shareOneChatBtn)
    val shareWholeChatBtn: TextView = root.findViewById(R.id.shareWholeChatBtn)
    val shareCancelBtn: TextView = root.findViewById(R.id.shareCancelBtn)

    companion object {
        @JvmStatic
        fun bind(view: View) = ChatShareActionsDialogBinding(null, view)

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attach: Boolean) =
            bind(inflater.inflate(R.layout.chat_share_actions_dialog, parent, attach))
    }
}
