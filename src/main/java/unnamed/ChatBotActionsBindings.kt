/*
 * Supports the chat's bot toolbars. The file toolbar and link preview bindings forward their
 * buttons to a ChatBotActionsDelegate and keep the ChatListViewModel passed to setViewModel.
 * HistoryResult is the Gson model of one page of history files, with defaults for missing keys.
 * ClipboardLinkParser pulls a link out of clipboard text.
 */
package unnamed

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.databinding.DataBindingComponent
import com.google.gson.annotations.SerializedName
import com.valletia.ai.business.chat.impl.R

/** The bot actions' names for the file toolbar, the link preview and the history files. */
typealias FileToolbarBinding = ChatActionSendFileLayoutBinding
typealias LinkPreviewBinding = ChatActionSendUrlLayoutBinding
typealias HistoryRepository = ChatHistoryFileRepository

/** What GET /v1/api/chat/files answers: one page of the user's files. */
data class HistoryResult(
    @SerializedName("files") val files: List<FileBean> = emptyList(),
    @SerializedName("total") val total: Int = 0,
    @SerializedName("page") val page: Int = 1,
    @SerializedName("pageSize") val pageSize: Int = 20,
)

/** Finds the link in what the clipboard holds. */
object ClipboardLinkParser {
    /**
     * Hands the whole text to parseFirstHttpUrl and returns its result unchanged.
     */
    fun extractLink(text: String): String? = parseFirstHttpUrl(text)
}

/** Pads the list's content below a toolbar laid over its top. */
fun View.setContentPadding(top: Int) = setPadding(paddingLeft, top, paddingRight, paddingBottom)

/** Binding of chat_action_send_file_layout: the PDF bot's toolbar, with its earlier files. */
class ChatActionSendFileLayoutBinding(bindingComponent: DataBindingComponent?, root: View) :
    SimpleDataBinding(bindingComponent, root) {

    val historyButton: TextView = root.findViewById(R.id.historyButton)
    // Only setViewModel changes it; it stays null until then.
    var model: ChatListViewModel? = null
        private set

    // Each call replaces the history button's listener with one that calls openHistory on this
    // handler.
    fun setHandler(handler: ChatBotActionsDelegate) = historyButton.setOnClickListener { handler.openHistory() }

    fun setViewModel(model: ChatListViewModel) {
        this.model = model
    }

    companion object {
        /**
         * bind wraps an inflated view; inflate first inflates chat_action_send_file_layout into
         * parent.
         */
        @JvmStatic
        fun bind(view: View) = ChatActionSendFileLayoutBinding(null, view)

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attach: Boolean) =
            bind(inflater.inflate(R.layout.chat_action_send_file_layout, parent, attach))
    }
}

/** Binding of chat_action_send_url_layout: the link found on the clipboard, to send or dismiss. */
class ChatActionSendUrlLayoutBinding(bindingComponent: DataBindingComponent?, root: View) :
    SimpleDataBinding(bindingComponent, root) {

    val linkText: TextView = root.findViewById(R.id.linkText)
    val sendLinkBtn: TextView = root.findViewById(R.id.sendLinkBtn)
    val closeLinkBtn: TextView = root.findViewById(R.id.closeLinkBtn)
    var model: ChatListViewModel? = null
        private set

    /**
     * Send calls sendLink and close calls dismissLinkPreview; calling this again replaces both
     * listeners.
     */
    fun setHandler(handler: ChatBotActionsDelegate) {
        sendLinkBtn.setOnClickListener { handler.sendLink() }
        closeLinkBtn.setOnClickListener { handler.dismissLinkPreview() }
    }

    fun setViewModel(model: ChatListViewModel) {
        this.model = model
    }

    companion object {
        @JvmStatic
        fun bind(view: View) = ChatActionSendUrlLayoutBinding(null, view)

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attach: Boolean) =
            bind(inflater.inflate(R.layout.chat_action_send_url_layout, parent, attach))
    }
}
