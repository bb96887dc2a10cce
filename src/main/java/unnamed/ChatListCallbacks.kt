/*
 * Declares the listener interfaces a chat list hands its events to: swipes, clicks and long
 * presses, message actions, deletions and text edits, appended messages and retries, paging and
 * selection, and toolbar and watermark display. Each takes the message as a ChatListFragment.
 * ListViewCallback.onAttached has an empty default body, so implementers may leave it out.
 * BotActionsListener and WatermarkListener declare extension functions, so callers invoke them
 * with a ChatListFragment as receiver.
 */
package unnamed

import androidx.lifecycle.MutableLiveData
import com.valletia.ai.business.chat.impl.ui.list.ChatListFragment

interface ChatListCallbacks {

    interface SwipeListener {
        fun onMessageSwipe(message: ChatListFragment)
        fun setVisibilityListener(listener: (isVisible: Boolean) -> Unit);
        fun onDismiss()
    }

    interface ItemClickListener {
        fun onMessageLongPress(message: ChatListFragment)
        fun onMessageBound(message: ChatListFragment, holder: MessageViewHolder)
        fun onItemClick()
    }

    interface ActionListener {
        fun onMessageAction(message: ChatListFragment, action: MessageAction)
    }

    interface ItemActionListener {
        fun onMessageDeleted(message: ChatListFragment)
        fun onTextChanged(text: String)
    }

    interface DataListener {
        fun onMessagesAppended(messages: List<Any?>, holder: MessageViewHolder)
        fun onMessageRetry(message: ChatListFragment)
    }

    interface ListViewCallback {
        fun onLoadMore()
        fun onMessageSelected(message: ChatListFragment)
        fun onRefresh()
        fun onRetry()
        fun onPositionChanged(position: Int)
        fun onAttached(){}
        /**
         * Hands out the mutable holder itself, so any caller can post a new load state as well as
         * observe it.
         */
        fun getLoadState(): MutableLiveData<Int>
    }

    interface BotActionsListener {
        fun ChatListFragment.registerBotActions()
        fun hideToolbar()
        fun showFileToolbar()
        fun showClipboardLink()
    }

    interface WatermarkListener {
        fun showWatermark()
        fun ChatListFragment.registerWatermark()

    }
}

/** The row a reply is bound to. */
typealias MessageViewHolder = ChatMessageDelegate.ChatMessageViewHolder
