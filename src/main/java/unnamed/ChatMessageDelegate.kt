/*
 * Binds chat reply items to list rows and drives their typing, retry, share, extend, feedback and
 * long-press menu controls. Each ChatMessageItem wraps one message in observable values. The
 * original message stays in chatMessageLive, and newer states arrive in extendedMessageLive
 * through updateMessage. Visibility and copy text are derived from these values. The holder puts
 * its typingListener on the typewriter text view, so typing start and finish move typingStateLive
 * between TYPING and END, which gates share and retry. On recycle the adapter either marks a
 * still-polling reply busy or ends its typing, and then always detaches the listener.
 */
package unnamed

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.transition.Fade
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import android.widget.RelativeLayout
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.map
import com.valletia.ai.business.chat.impl.R
import com.valletia.ai.common.Identifiable
import com.valletia.ai.common.impr.ImpressionAdapter
import com.valletia.ai.common.impr.ImpressionManager
import com.valletia.ai.common.ui.view.TypeTextViewV2
import com.valletia.ai.common.util.getActivity
import com.valletia.ai.common.util.showAppStringToast

/**
 * The callbacks and isNightMode are passed unchanged into every holder, and impressionManager goes
 * only to the ImpressionAdapter base.
 */
class ChatMessageDelegate(
    private val onExtendMsgClick: (ChatMessageItem, ChatMessage) -> Unit,
    val onFeedbackClick: (Int, ChatMessageItem) -> Unit,
    val onRetryClick: (ChatMessageItem, ChatMessage) -> Unit,
    val onTypeViewListener: TypeTextViewV2.TypeListener,
    val onShareClick: (ChatMessageItem, ChatMessage) -> Unit,
    val onDeleteClick: (ChatMessageItem, ChatMessage) -> Unit,
    impressionManager: ImpressionManager,
    private val isNightMode: Boolean = false
) : ImpressionAdapter<ChatMessageDelegate.ChatMessageItem, ChatMessageDelegate.ChatMessageViewHolder>(impressionManager) {

    override fun onCreateViewHolder(
        inflater: LayoutInflater,
        parent: ViewGroup
    ): ChatMessageViewHolder {
        val binding = ChatItemBinding.inflate(inflater, parent, false)
        // All holders share the same callback instances, so each callback receives the item as an
        // argument to tell which row fired.
        return ChatMessageViewHolder(
            binding,
            onExtendMsgClick,
            onFeedbackClick,
            onRetryClick,
            onShareClick,
            onDeleteClick,
            onTypeViewListener,
            isNightMode
        )
    }

    /**
     * Both exit paths reset the text view and clear its listener, so a reused view cannot report
     * typing for an item it no longer shows.
     */
    override fun onViewRecycled(holder: ChatMessageViewHolder) {
        super.onViewRecycled(holder)
        holder.item?.run {
            // A reply still polling for more text, unless stopped at SENSITIVE_WORDS, is marked
            // busy and keeps its current copy text in contentText. resumeTyping later reattaches
            // the listener only when isBusy and success are both true.
            if (extendStatusLive.value == ExtendStatus.POLL_FOR_MORE &&
                extendedMessageLive.value?.requestState != RequestState.SENSITIVE_WORDS
            ) {
                isBusy = true
                contentText = copyTextLive.value ?: ""
                holder.binding.AIMsgContent.reset()
                holder.binding.AIMsgContent.typeListener = null
                // Returning here skips the END update below, so typingStateLive keeps whatever
                // value it had.
                return
            }
            if (typingStateLive.value == TypingState.TYPING) {
                // Calling onFinish by hand runs the finish bookkeeping that the detached listener
                // would otherwise never deliver, including the outer onTypeViewListener when the
                // request is not EXTENDING.
                holder.typingListener.onFinish()
            }
            isBusy = false
            // Share and retry both require END, so this reopens them for the item.
            typingStateLive.update(TypingState.END)
        }
        holder.binding.AIMsgContent.reset()
        holder.binding.AIMsgContent.typeListener = null
    }

    class ChatMessageItem(
        override val chatMessage: ChatMessage, override val position: ItemPosition?
    ) : Impressionable by ImpressionStateImpl(""), ThumbFeedback.Bindable.Item, Identifiable,
        FileHolder by FileHolderImpl(chatMessage, position) {
        /**
         * Only onViewRecycled writes this value.
         */
        var contentText: CharSequence = ""

        val chatMessageLive = ObservableValue(chatMessage)
        /**
         * Both values start from the same message. Only extendedMessageLive receives newer states
         * (through updateMessage), so every value derived from it follows polling and extension.
         */
        val extendedMessageLive = ObservableValue(chatMessage)

        /**
         * Declared var, but the combined values below capture this instance at construction, so
         * assigning a new one would not reach them.
         */
        var successLive = ObservableValue(false)
        var typingStateLive = ObservableValue(TypingState.END)

        /**
         * bindItem reads this into isEntryExpanded, and showShareLive reads it inside its
         * combiner. Changing it does not itself recompute that combiner.
         */
        var isExpanded = false

        var isBusy = false

        var showButtonLive = ObservableValue(false)

        /**
         * Example: success true, typing END, and an extended message whose state neither hides
         * share nor is blocked while unfinished gives true, unless the item is expanded.
         */
        val showShareLive = combineThree(
            MediatorLiveData<Boolean>(), typingStateLive, successLive, extendedMessageLive
        ) { typingState, isSuccess, extendedMsg ->
            val visible = isSuccess == true && typingState != TypingState.TYPING &&
                    extendedMsg?.requestState?.let { MessageRules.hidesShare(it) } != true &&
                    !(extendedMsg != null && !extendedMsg.isRequestFinished && MessageRules.isBlocked(extendedMsg)) &&
                    typingState == TypingState.END
            if (!isExpanded) visible else false
        }

        /**
         * The getter names are crossed: ExtendStatusGetter yields requestState, and
         * FeedbackStatusGetter below yields extendStatus.
         */
        val requestStateLive = extendedMessageLive.map(ExtendStatusGetter)
        val extendStatusLive = extendedMessageLive.map(FeedbackStatusGetter)

        /**
         * Only the extended message supplies the text; the other two sources just trigger
         * recomputation. Example: history "Hi " plus content "there" gives "Hi there".
         */
        val copyTextLive = combineThree(
            MediatorLiveData<CharSequence>(),
            chatMessageLive,
            extendedMessageLive,
            successLive,
            ExtendedTextCombiner
        )

        /**
         * Exposed as showRetry.
         */
        val retryOfferedLive = ObservableValue(true)

        val showRetryLive = extendedMessageLive.map(IsNotBlockedCheck)


        val showExtendLive = typingStateLive.map(IsTypingCheck)

        val isExtendedLive = extendedMessageLive.map(IsExtendedCheck)

        /**
         * RetryVisibilityCheck decides the result. The fifth source is the item's file id.
         */
        val retryVisibleLive = combineFive(
            MediatorLiveData<Boolean>(),
            requestStateLive,
            extendStatusLive,
            typingStateLive,
            successLive,
            fileIdLive(),
            RetryVisibilityCheck
        )

        // feedbackChoiceLive.value:
        // 0 = None
        // 1 = like
        // 2 = dislike
        var feedbackChoiceLive = ObservableValue(chatMessage.feedbackValue)

        /**
         * Returns an empty string when there is no extended message.
         */
        fun getExtendedMessageId(): String = extendedMessageLive.value?.msgId.orEmpty()
        fun getWordSpreadRate(): Int = chatMessage.wordSpreadRateValue

        /**
         * "123" gives 123. A non-numeric id falls back to this instance's hash, which is stable
         * only while the same item object is reused.
         */
        override val id: Long
            get() = chatMessage.msgId.toLongOrNull() ?: this.hashCode().toLong()
    }

    class ChatMessageViewHolder(
        val binding: ChatItemBinding,
        private val onExtendMsgClick: (ChatMessageItem, ChatMessage) -> Unit,
        val onFeedbackClick: (Int, ChatMessageItem) -> Unit,
        val onRetryClick: (ChatMessageItem, ChatMessage) -> Unit,
        private val onShareClick: (ChatMessageItem, ChatMessage) -> Unit,
        private val onDeleteClick: (ChatMessageItem, ChatMessage) -> Unit,
        val onTypeViewListener: TypeTextViewV2.TypeListener,
        isNightMode: Boolean
    ) : ImpressionAdapter.ImpressionViewHolder<ChatMessageItem>(binding.root),
        ThumbFeedback.Animator<ChatMessageViewHolder, ChatMessageItem> by ThumbFeedbackDelegate() {

        /**
         * Holds the last ACTION_DOWN point in text-view coordinates, or -1 after ACTION_UP. A long
         * press fires before the finger lifts, so showPopupMenu sees the down point.
         */
        var touchX = -1f
        var touchY = -1f

        /**
         * Copied from the item on each bind. While it is true, long-press does not open the menu.
         */
        var isEntryExpanded = false
        val typingListener = object : TypeTextViewV2.TypeListener {
            override fun onTyping() {
                item?.typingStateLive?.update(TypingState.TYPING)
                onTypeViewListener.onTyping()
            }

            override fun onFinish() {
                item?.run {
                    // FAILED_TO_EXTEND still sets END. Otherwise, while requestState is EXTENDING,
                    // finishing leaves isBusy and the typing state untouched and does not notify
                    // the outer listener.
                    if (extendStatusLive.value == ExtendStatus.FAILED_TO_EXTEND) {
                        typingStateLive.update(TypingState.END)
                    }
                    if (extendedMessageLive.value?.requestState != RequestState.EXTENDING) {
                        isBusy = false
                        onTypeViewListener.onFinish()
                        typingStateLive.update(TypingState.END)
                    }
                }
            }

            override fun onStart() {
                item?.typingStateLive?.update(TypingState.TYPING)
                onTypeViewListener.onStart()
            }
        }

        init {
            // The binding's LiveData observers are tied to the activity obtained from the item
            // view.
            binding.setLifecycleOwner(itemView.getActivity())
            binding.setViewHolder(this)
        }

        override fun bindItem(item: ChatMessageItem) {
            super.bindItem(item)
            bind(item)
            binding.setItem(item)
            isEntryExpanded = item.isExpanded
            // The listener is reattached on every bind because recycle clears it.
            binding.AIMsgContent.typeListener = typingListener
            binding.AIMsgContent.setHighlightColor(Color.TRANSPARENT)
            binding.AIMsgContent.setOnTouchListener { _, event ->
                when (event.action) {
                    MotionEvent.ACTION_DOWN -> {
                        touchX = event.x
                        touchY = event.y
                    }
                    MotionEvent.ACTION_UP -> {
                        touchX = -1f
                        touchY = -1f
                    }
                }
                // Returning false leaves the event to the view's own handling, so long click still
                // fires.
                false
            }

            // Expanded entries drop their background and vertical margins. Other entries get the
            // layout's back, which a reused holder may have dropped.
            if (isEntryExpanded) {
                // Resource 0 removes the background, and both margins drop to 0. The else branch
                // restores the bubble and 10.dp margins, because a reused holder may carry the
                // expanded look.
                binding.msgContainer.setBackgroundResource(0)
                binding.AIMsgContent.apply {
                    val p = layoutParams as RelativeLayout.LayoutParams
                    p.topMargin = 0
                    p.bottomMargin = 0
                    layoutParams = p
                }
            } else {
                binding.msgContainer.setBackgroundResource(R.drawable.chat_bubble_bg)
                binding.AIMsgContent.apply {
                    val p = layoutParams as RelativeLayout.LayoutParams
                    p.topMargin = 10.dp
                    p.bottomMargin = 10.dp
                    layoutParams = p
                }
            }

            binding.avatarImage.setImageDrawable(AvatarDrawable(AvatarSource.current(), -15))

            // Applies the pending layout bindings now rather than on the next frame.
            binding.executePendingBindings()
        }

        /**
         * Reattaches the listener only for a successful reply left busy at recycle.
         */
        fun resumeTyping(item: ChatMessageItem, message: ChatMessage) {
            if (item.successLive.value == true && item.isBusy) {
                binding.AIMsgContent.typeListener = typingListener
            }
        }

        /**
         * With current 0, both thumbs show. With current 1, only target 1 shows. With
         * messageSuccess false, every thumb is GONE.
         */
        fun feedbackVisibility(currentStatus: Int, targetStatus: Int, messageSuccess: Boolean): Int {
            return if ((currentStatus == targetStatus || currentStatus == 0) && messageSuccess) View.VISIBLE else View.GONE
        }

        fun successVisibility(messageSuccess: Boolean): Int {
            return if (messageSuccess) View.VISIBLE else View.GONE
        }

        fun onExtendItemClick(item: ChatMessageItem) {
            TrackEvent("chat_continue_click").putString("msg_id", item.chatMessage.msgId).send()
            // Passes the newest extended state when one exists, otherwise the original message.
            onExtendMsgClick(item, item.extendedMessageLive.value ?: item.chatMessage)
        }

        fun onFeedbackItemClick(choice: Int, item: ChatMessageItem) {
            // Only one choice is allowed per item. The value is stored before the animation plays,
            // so a second tap during the animation is ignored as well. Choices other than 1 and 2
            // are stored but fire no callback.
            if (item.feedbackChoiceLive.value != 0) {
                return
            }
            item.feedbackChoiceLive.update(choice)
            when (choice) {
                1 -> playThumbUpAnimation { onFeedbackClick(choice, item) }
                2 -> playThumbDownAnimation { onFeedbackClick(choice, item) }
            }
        }

        fun onContentLongClick(): Boolean {
            if (!isEntryExpanded) {
                showPopupMenu()
            }
            // Returns true to consume the long press even when no menu is shown.
            return true
        }

        fun onRetryItemClick(item: ChatMessageItem) {
            onRetryClick(item, item.chatMessage)
        }

        fun onShareItemClick(item: ChatMessageItem) {
            onShareClick(item, item.chatMessage)
        }

        fun showPopupMenu() {
            // A new popup is built on each long press.
            val popupWindow = PopupWindow(itemView.context)
            val menuBinding = PopupMenuBinding.inflate(LayoutInflater.from(itemView.context))

            popupWindow.setEnterTransition(Fade())
            popupWindow.setExitTransition(Fade())
            popupWindow.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            popupWindow.contentView = menuBinding.root
            popupWindow.isFocusable = false
            // Not focusable, and outside taps dismiss it. The transparent background drawable is
            // set together with this.
            popupWindow.isOutsideTouchable = true

            menuBinding.copyButton.setOnClickListener {
                TrackEvent("chat_copy_content")
                    .putString("msg_id", item?.getExtendedMessageId()).send()
                showAppStringToast("复制成功")
                val clipboard = itemView.context.getSystemService(Context.CLIPBOARD_SERVICE) as? ClipboardManager
                // Copies the history plus current text from copyTextLive. The copy button reads
                // the holder's item, while share and delete read binding.item.
                val clip = ClipData.newPlainText("Label", item?.copyTextLive?.value)
                clipboard?.setPrimaryClip(clip)
                popupWindow.dismiss()
            }

            menuBinding.shareButton.setOnClickListener {
                binding.item?.let { onShareClick(it, it.chatMessage) }
                popupWindow.dismiss()
            }

            menuBinding.deleteButton.setOnClickListener {
                binding.item?.let { onDeleteClick(it, it.chatMessage) }
                popupWindow.dismiss()
            }

            // 先测量PopupWindow的大小
            popupWindow.contentView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED)

            // 获取view的位置
            val rect = binding.AIMsgContent.getRect()
            val viewLeft = rect.left
            val viewTop = rect.top

            // 计算popupWindow应该出现的位置（在触摸点上方）
            val xOffset = viewLeft + touchX - popupWindow.contentView.measuredWidth / 2
            // Centres the popup horizontally on the touch point and places it above the point with
            // a 24f.dp gap. Example: view at (100, 400), touch at (200, 50), popup 300×120, gap
            // 48: x = 100+200−150 = 150 and y = 400+50−120−48 = 282.
            val yOffset = viewTop + touchY - popupWindow.contentView.measuredHeight - 24f.dp

            // TOP or LEFT gravity measures the offsets from the window's top-left corner.
            popupWindow.showAtLocation(binding.AIMsgContent, Gravity.TOP or Gravity.LEFT, xOffset.toInt(), yOffset.toInt())
        }

    }

}

/*
 * The list's names for a reply item's state, and the combining helpers in the form called above.
 */
val ChatMessageItem.message: ChatMessage get() = chatMessage

/**
 * The original message's id, never the extended one.
 */
val ChatMessageItem.messageId: String get() = chatMessage.msgId

/** Whether the reply's retry is offered (cleared while a retry runs). */
val ChatMessageItem.showRetry: ObservableValue<Boolean> get() = retryOfferedLive

/** A newer state of the same reply (polled text, extension). */
fun ChatMessageItem.updateMessage(message: ChatMessage) = extendedMessageLive.updateValue(message)

/**
 * Moves the combining function to the last parameter and forwards to the receiver's combineThree.
 * combineFive below does the same with five sources.
 */
private fun <X, Y, Z, R> combineThree(
    result: MediatorLiveData<R>, a: LiveData<X>, b: LiveData<Y>, c: LiveData<Z>, f: (X?, Y?, Z?) -> R?,
): MediatorLiveData<R> = result.combineThree(a, b, c, observer = f)

private fun <X1, X2, X3, X4, X5, R> combineFive(
    result: MediatorLiveData<R>, a: LiveData<X1>, b: LiveData<X2>, c: LiveData<X3>, d: LiveData<X4>, e: LiveData<X5>,
    f: (X1?, X2?, X3?, X4?, X5?) -> R?,
): MediatorLiveData<R> = result.combineFive(a, b, c, d, e, f)
