/*
 * Contract between the chat page and its input bar.
 */
package unnamed

import androidx.lifecycle.MutableLiveData
import com.valletia.ai.business.chat.impl.ui.list.ChatListFragment

/**
 * The chat's input bar, as the chat page uses it (implemented by [ChatInputBarDelegate]): wiring,
 * the input's line count, sending in a mode (the analytics source: 0 button, 1 keyboard, 2 the
 * long-input dialog) and the long-input dialog.
 */
interface ChatInputCallback {
    /**
     * An extension on ChatListFragment, so it is called with the fragment as receiver, inside an
     * implementation's scope such as with(callback).
     */
    fun ChatListFragment.registerChatInputBar()

    /**
     * The input's current line count, observable by the page.
     */
    fun getLineCountState(): MutableLiveData<Int>

    fun sendInput(mode: Int)

    /** Goes back to typing (keyboard up, draft forgotten). */
    fun showInputKeyboard()

    fun onExpandInputClick()

    /**
     * Optional; does nothing unless overridden.
     */
    fun onRefresh() {}
}
