/*
 * Drives one chat reply row from a ChatMessageItem's observable values. setViewHolder stores the
 * holder and wires the row's buttons to it. setItem drops the earlier item's observations and then
 * observes the new item: its text goes through setTypeText, and every other value reruns
 * showActions, which recomputes all the buttons' visibility from the item's current values.
 * showActions needs the holder, so setViewHolder should run before setItem; until then the buttons
 * keep whatever visibility they had. The companion builds the binding over an existing or freshly
 * inflated view.
 */
package unnamed

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.databinding.DataBindingComponent
import com.airbnb.lottie.LottieAnimationView
import com.valletia.ai.business.chat.impl.R
import com.valletia.ai.common.ui.view.TypeTextViewV2
import com.valletia.ai.common.util.setTypeText

/** Binding of chat_ai_message_item: a reply, typed out, with its retry, continue, thumbs and share. */
class ChatAiMessageItemBinding(bindingComponent: DataBindingComponent?, root: View) :
    ObservingDataBinding(bindingComponent, root) {

    /**
     * Looked up once at construction, so each id must exist in chat_ai_message_item; a null from
     * findViewById fails these non-null properties.
     */
    val avatarImage: ImageView = root.findViewById(R.id.avatarImage)
    val msgContainer: RelativeLayout = root.findViewById(R.id.msgContainer)
    val AIMsgContent: TypeTextViewV2 = root.findViewById(R.id.AIMsgContent)
    val retryBtn: TextView = root.findViewById(R.id.retryBtn)
    val extendBtn: TextView = root.findViewById(R.id.extendBtn)
    val thumbUpContainer: View = root.findViewById(R.id.thumbUpContainer)
    val thumbUpUnselectedIv: TextView = root.findViewById(R.id.thumbUpUnselectedIv)
    val thumbUpSelectedIv: TextView = root.findViewById(R.id.thumbUpSelectedIv)
    val thumbDownContainer: View = root.findViewById(R.id.thumbDownContainer)
    val thumbDownUnselectedIv: TextView = root.findViewById(R.id.thumbDownUnselectedIv)
    val thumbDownSelectedIv: TextView = root.findViewById(R.id.thumbDownSelectedIv)
    val shareChatIv: TextView = root.findViewById(R.id.shareChatIv)
    val loadingAnimation: LottieAnimationView = root.findViewById(R.id.loadingAnimation)

    /**
     * The item and holder the row currently uses, both null until set; the public item and
     * viewHolder only read them.
     */
    private var boundItem: ChatMessageItem? = null
    private var holder: ChatMessageViewHolder? = null
    val item: ChatMessageItem? get() = boundItem
    val viewHolder: ChatMessageViewHolder? get() = holder

    fun setViewHolder(holder: ChatMessageViewHolder?) {
        this.holder = holder
        // Each listener reads item when tapped, so it acts on the item bound at that moment and
        // does nothing while none is bound; every listener captures the holder passed here.
        retryBtn.setOnClickListener { item?.let { holder?.onRetryItemClick(it) } }
        extendBtn.setOnClickListener { item?.let { holder?.onExtendItemClick(it) } }
        // The feedback code passed is 1 for thumb up and 2 for thumb down, the same codes that
        // showActions gives feedbackVisibility.
        thumbUpContainer.setOnClickListener { item?.let { holder?.onFeedbackItemClick(1, it) } }
        thumbDownContainer.setOnClickListener { item?.let { holder?.onFeedbackItemClick(2, it) } }
        shareChatIv.setOnClickListener { item?.let { holder?.onShareItemClick(it) } }
        // Returns false when there is no holder, leaving the long click unconsumed.
        AIMsgContent.setOnLongClickListener { holder?.onContentLongClick() ?: false }
    }

    fun setItem(item: ChatMessageItem?) {
        // Observations are cleared first so a recycled row stops following the item it showed
        // before; the item is stored before the null check, so setItem(null) leaves item null.
        unbindAll()
        boundItem = item
        // With a null item nothing is observed, and the views keep what they last showed.
        item ?: return
        bindLive(item.copyTextLive) { text ->
            // A reply still being handed out is typed out; a finished one is shown at once.
            setTypeText(AIMsgContent, item.isBusy, item.getWordSpreadRate(), text ?: "", item.contentText)
        }
        // One shared recomputation: retry depends on two values and extend also depends on typing,
        // so a change to any of these seven values reruns showActions over all of them.
        val actions = { showActions(item) }
        bindLive(item.retryVisibleLive) { actions() }
        bindLive(item.retryOfferedLive) { actions() }
        bindLive(item.extendStatusLive) { actions() }
        bindLive(item.typingStateLive) { actions() }
        bindLive(item.successLive) { actions() }
        bindLive(item.feedbackChoiceLive) { actions() }
        bindLive(item.showShareLive) { actions() }
    }

    private fun showActions(item: ChatMessageItem) {
        val holder = viewHolder ?: return
        // Null live values count as false here, and a null feedback choice becomes 0 (no choice).
        val success = item.successLive.value == true
        val typing = item.typingStateLive.value == TypingState.TYPING
        // Retry shows only when both retryVisibleLive and retryOfferedLive are true; for example,
        // visible true with offered null hides it.
        retryBtn.visibility = if (item.retryVisibleLive.value == true && item.retryOfferedLive.value == true) View.VISIBLE else View.GONE
        // Extend needs HAS_MORE_TO_EXTEND and no typing in progress, so it stays hidden while the
        // reply is still being typed out.
        extendBtn.visibility =
            if (item.extendStatusLive.value == ExtendStatus.HAS_MORE_TO_EXTEND && !typing) View.VISIBLE else View.GONE
        val choice = item.feedbackChoiceLive.value ?: 0
        // Feedback is offered only for a successful, finished reply whose chatMessage is complete;
        // for example, success true while typing gives false.
        val replied = success && !typing && item.chatMessage.isComplete
        // The holder decides each thumb's visibility from the current choice, that thumb's code
        // and whether the reply is finished.
        thumbUpContainer.visibility = holder.feedbackVisibility(choice, 1, replied)
        thumbDownContainer.visibility = holder.feedbackVisibility(choice, 2, replied)
        shareChatIv.visibility = if (item.showShareLive.value == true) View.VISIBLE else View.GONE
    }

    /**
     * bind wraps a view that already exists, with no DataBindingComponent; inflate first inflates
     * chat_ai_message_item into parent, attaching it only when attach is true.
     */
    companion object {
        @JvmStatic
        fun bind(view: View) = ChatAiMessageItemBinding(null, view)

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attach: Boolean) =
            bind(inflater.inflate(R.layout.chat_ai_message_item, parent, attach))
    }
}

/** The reply row's other name. */
typealias ChatItemBinding = ChatAiMessageItemBinding
