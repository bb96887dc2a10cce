/*
 * Turns a chat message bubble into a long-press target that shows a floating feedback popup of
 * emoji reactions and action items, and lets the user select the message text by dragging two
 * handles. A long press selects the whole visible MessageTextView, shows the feedback popup, and
 * places both handles. Dragging a handle updates the shared selectionStart and selectionEnd and
 * repaints the selection. The popup can also open by itself through scheduleAutoShow, which only
 * fires if visibility and cover checks pass. While the popup is up, a pre-draw listener compares
 * the bubble's current screen rect with anchorRect and closes the popup and handles once the
 * bubble moves or resizes.
 */
package com.valletia.ai.common.ui.view.message

import android.content.Context
import android.graphics.Canvas
import android.graphics.Rect
import android.os.SystemClock
import android.transition.Fade
import android.transition.Transition
import android.util.AttributeSet
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.widget.PopupWindow
import androidx.core.view.children
import androidx.core.view.isVisible
import com.valletia.ai.common.ui.roundcorner.RoundCornerConstraintLayout
import com.valletia.ai.common.util.R
import com.valletia.ai.common.util.copyToClipboard
import com.valletia.ai.common.util.getAppDrawable
import com.valletia.ai.common.util.getAppString
import com.valletia.ai.common.util.intersects
import com.valletia.ai.common.util.isVisibleWithArea
import com.valletia.ai.common.util.showAppResToast
import kotlin.math.max
import kotlin.math.min
import kotlin.math.roundToInt
import unnamed.AlignMode
import unnamed.AnalyticsEvent
import unnamed.AppHolder
import unnamed.BubbleViewUtils
import unnamed.BubbleViewUtils.rectFOf
import unnamed.BubbleViewUtils.rectOf
import unnamed.ChatEvent
import unnamed.ChatListItem
import unnamed.CopyTextItem
import unnamed.DislikeItem
import unnamed.FeedbackItemProvider
import unnamed.Logger
import unnamed.MessageBubbleHelper
import unnamed.ReportItem
import unnamed.RoundCornerDelegate
import unnamed.ShareItem
import unnamed.ThemeAware
import unnamed.TraceIdItem
import unnamed.dpToPx

class MessageBubbleLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : RoundCornerConstraintLayout(context, attrs, defStyleAttr), ThemeAware<View> {

    /**
     * Night-mode state and attribute parsing are forwarded to this delegate, so isNightMode()
     * picks the popup background and the item and emoji styling.
     */
    private val delegate = RoundCornerDelegate<View>()

    override fun isNightMode(): Boolean = delegate.isNightMode()

    override fun setIsNightMode(isNightMode: Boolean) {
        delegate.setIsNightMode(isNightMode)
    }

    override fun initAttrs(view: View, context: Context, attrs: AttributeSet?) {
        delegate.initAttrs(view, context, attrs)
    }

    /**
     * Must be set through setUniqueKey before scheduleAutoShow or any popup is shown, because
     * MessageBubbleHelper is keyed by it and reading it earlier throws.
     */
    private lateinit var uniqueKey: String
    private val leftHandleLazy = lazy {
        createHandle(true)
    }

    private val leftHandle: PopupWindow get() = leftHandleLazy.value
    /**
     * Vertical lift of the left handle above the first text line, in pixels. The right handle uses
     * its own 8dp value below.
     */
    private val leftHandleOffset = dpToPx(context, 10f)

    private val rightHandleLazy = lazy {
        createHandle(false)
    }

    private val rightHandle: PopupWindow get() = rightHandleLazy.value

    private val rightHandleOffset = dpToPx(context, 8f)

    /**
     * Assigned only when the enter fade ends and cleared when the exit fade ends, so it is null
     * while the popup is still fading in.
     */
    private var feedbackPopup: PopupWindow? = null

    /**
     * Character range shared by both drag handles, the copy action and highlightText. Dragging
     * keeps start below end where the text length allows.
     */
    private var selectionStart = 0
    private var selectionEnd = 0

    var feedbackItemProvider: FeedbackItemProvider? = null
    /**
     * Screen rect of this bubble when the popup was shown. Any later difference means the bubble
     * scrolled or resized.
     */
    private val anchorRect = Rect()
    private val preDrawListener = object : ViewTreeObserver.OnPreDrawListener {
        override fun onPreDraw(): Boolean {
            if (rectOf(this@MessageBubbleLayout) != anchorRect) {
                feedbackPopup?.dismiss()
                leftHandle.dismiss()
                rightHandle.dismiss()
                feedbackPopup = null
                // The listener removes itself after the first mismatch, so it runs one dismissal
                // until the next popup re-registers it.
                viewTreeObserver.removeOnPreDrawListener(this)
            }
            return true
        }
    }


    init {
        initAttrs(this, context, attrs)
        // Long-press haptics are turned off, and the long-click listener returns true so the press
        // is consumed.
        isHapticFeedbackEnabled = false
        setOnLongClickListener(::onLongClick)
    }

    fun setUniqueKey(key: String) {
        uniqueKey = key
    }

    private fun onLongClick(view: View): Boolean {
        handleLongClick()
        return true
    }

    private fun onEmojiClicked(provider: FeedbackItemProvider, emoji: ChatEvent, view: View) {
        feedbackPopup?.dismiss()
        provider.listener().onEvent(emoji)
    }

    /**
     * Builds one handle popup. The left and right handles differ only in drawable, touch listener
     * and which other handle counts as a safe area for outside touches.
     */
    private fun createHandle(isLeft: Boolean): PopupWindow {
        val handle =
            HandleView(context, if (isLeft) R.drawable.common_left_handle else R.drawable.common_right_handle)

        handle.setOnTouchListener(createTouchListener(isLeft))
        return PopupWindow(handle, handle.size, handle.size).apply {
            setBackgroundDrawable(getAppDrawable(R.drawable.common_empty_drawable))
            isTouchable = true
            isOutsideTouchable = true
            // Only ACTION_OUTSIDE is consumed here. Other events return false and reach the
            // HandleView's drag listener.
            setTouchInterceptor { _, event ->
                // An outside touch on the opposite handle must not dismiss this one
                val rect = if (isLeft) rectFOf(rightHandle.contentView) else rectFOf(leftHandle.contentView)
                val isInOtherHandle = rect.left <= event.rawX && event.rawX <= rect.right && rect.top <= event.rawY
                        && event.rawY <= rect.bottom
                if (event.action == MotionEvent.ACTION_OUTSIDE) {
                    if (!isInOtherHandle) {
                        dismiss()
                    }
                    true
                } else {
                    false
                }
            }
            setOnDismissListener(::onHandleDismiss)
        }
    }

    private fun onHandleDismiss() {
        // After a handle closes, the whole text is highlighted again 100 ms later in non-dragging
        // mode, which drops the user's partial selection.
        getMessageTv()?.run { postDelayed({ highlightText(this) }, 100) }
    }

    private fun highlightText(textView: MessageTextView) {
        selectionStart = 0
        selectionEnd = textView.lastCharacterIndex
        textView.applySelection(false, selectionStart, selectionEnd)
    }

    /**
     * Each path closes the popup first. Share, Dislike and Report are only forwarded to the
     * provider's listener, while Copy and TraceId also copy to the clipboard here.
     */
    private fun onFeedbackItemClicked(item: ChatListItem, provider: FeedbackItemProvider, view: View) {
        feedbackPopup?.dismiss()
        if (item == ShareItem) {
            provider.listener().onItemClick(ShareItem)
        } else if (item == DislikeItem) {
            provider.listener().onItemClick(DislikeItem)
        } else if (item == ReportItem) {
            provider.listener().onItemClick(ReportItem)
        } else if (item is CopyTextItem) {
            val currentText = getMessageTv()?.text?.toString() ?: ""
            // The listener receives the whole text, but the clipboard gets only the current
            // selection.
            provider.listener().onItemClick(CopyTextItem(currentText))

            val textView = getMessageTv()
            textView?.text?.takeIf { it.isNotEmpty() }?.run {
                // If the stored range no longer fits the text, subSequence throws and the whole
                // text is copied instead. Empty or missing text copies nothing and shows no toast.
                val text = try {
                    subSequence(selectionStart, selectionEnd).toString()
                } catch (e: Exception) {
                    subSequence(0, length).toString()
                }
                copyToClipboard(AppHolder.instance.context, text)
                showAppResToast(R.string.already_copy_to_clipboard)
            }
        } else if (item is TraceIdItem) {
            // An empty trace id is treated as absent, and a debug toast is shown instead of
            // copying.
            val traceId = item.traceId.takeIf { it.isNotEmpty() }
            if (traceId != null) {
                copyToClipboard(AppHolder.instance.context, traceId)
                showAppResToast(R.string.already_copy_to_clipboard)
            } else {
                showAppResToast(R.string.debug_none_trace_id)
            }
        }
    }

    private fun onFeedbackDismissed() {
        MessageBubbleHelper.onDismiss()
    }

    /**
     * Moves one handle with the finger. Each move event is mapped to a character index, clamped to
     * keep the selection non-empty, and then the handle popup is moved onto that character. Every
     * event is consumed, including those that are not moves.
     */
    private fun createTouchListener(isLeft: Boolean) = object : View.OnTouchListener {
        override fun onTouch(v: View?, event: MotionEvent?): Boolean {
            if (event == null) {
                return false
            }
            if (event.actionMasked == MotionEvent.ACTION_MOVE) {
                val messageTv = getMessageTv() ?: return true
                val popup = if (isLeft) leftHandle else rightHandle
                val handleOffset = if (isLeft) leftHandleOffset else rightHandleOffset

                val rect = rectFOf(messageTv)
                // Raw screen coordinates are made relative to the text view and kept non-negative
                // before the offset lookup.
                val x = min(rect.right, max(0f, event.rawX - rect.left))
                val y = min(rect.bottom, max(0f, event.rawY - rect.top))

                val characterIndex = messageTv.getOffsetForPosition(x, y).coerceAtLeast(0)
                    .coerceAtMost(messageTv.lastCharacterIndex)

                Logger.e("MessageBubbleLayout") { "characterIndex = $characterIndex" }

                val targetIndex = if (isLeft) {
                    // The left edge stays at least one character before the end. With selectionEnd
                    // = 5 and a drag to index 7, start becomes min(7, 4) = 4.
                    selectionStart = characterIndex.coerceAtMost((selectionEnd - 1).coerceAtLeast(0))
                    selectionStart
                } else {
                    // The right edge stays at least one character after the start, capped at the
                    // last index. With start = 3, lastCharacterIndex = 10 and a drag to index 2,
                    // end becomes max(2, min(4, 10)) = 4.
                    selectionEnd =
                        characterIndex.coerceAtLeast((selectionStart + 1).coerceAtMost(messageTv.lastCharacterIndex))
                    selectionEnd
                }

                val characterRect = messageTv.getCharacterRect(targetIndex)
                val centerX = rect.left + characterRect.left
                val bottomY = rect.top + characterRect.top
                // Centers the handle horizontally on the character's left edge and lifts it by the
                // handle offset. Passing -1 for width and height keeps the popup's current size.
                popup.update(
                    (centerX - popup.width * 0.5f).toInt(), (bottomY - handleOffset).toInt(), -1, -1
                )
                messageTv.applySelection(true, selectionStart, selectionEnd)
            }
            return true
        }

    }

    /**
     * Only direct children are searched, and only the first visible MessageTextView counts.
     * Returns null when none is visible, which makes selection and copy do nothing.
     */
    private fun getMessageTv(): MessageTextView? {
        return children.filterIsInstance<MessageTextView>().firstOrNull { it.visibility == View.VISIBLE }
    }

    private fun showLeftHandle(textView: MessageTextView) {
        val rect = rectFOf(textView)
        // The left handle is centered on the text view's top-left corner.
        val x = (rect.left - leftHandle.width * 0.5f).roundToInt()
        val y = (rect.top - leftHandleOffset).roundToInt()
        try {
            // Without a window token the bubble is not attached, and showing a popup against it
            // would fail, so the handle is skipped.
            if (windowToken != null) {
                leftHandle.showAtLocation(this@MessageBubbleLayout, Gravity.NO_GRAVITY, x, y)
            }
        } catch (e: Exception) {
            reportError(e)
        }
    }

    private fun showRightHandle(textView: MessageTextView) {
        Logger.e("MessageBubbleLayout") {
            "showRightHandle: text = ${textView.text}, count = ${textView.lastCharacterIndex}"
        }
        val rect = rectFOf(textView)
        // The right handle sits on the right edge of the last character, at the top of the last
        // line, computed as (safeLineCount - 1) times lineHeight below the text top.
        val x =
            (rect.left + textView.getCharacterRect(textView.lastCharacterIndex - 1).right - rightHandle.width * 0.5f).roundToInt()
        val y = (rect.top + (textView.safeLineCount - 1) * textView.lineHeight - rightHandleOffset).roundToInt()
        try {
            if (windowToken != null) {
                rightHandle.showAtLocation(this@MessageBubbleLayout, Gravity.NO_GRAVITY, x, y)
            }
        } catch (e: Exception) {
            reportError(e)
        }
    }

    private fun handleLongClick() {
        Logger.e("MessageBubbleLayout") { "handleLongClicked" }
        // Nothing happens unless a provider exists and reports the text as selectable.
        if (feedbackItemProvider?.isTextSelectable() != true) {
            return
        }
        BubbleViewUtils.clear()
        // The popup opens in non-loading mode on a long press, and the full text is selected
        // before both handles are placed.
        showFeedbackBubble(false)
        val messageTv = getMessageTv() ?: return
        selectionStart = 0
        selectionEnd = messageTv.lastCharacterIndex
        messageTv.applySelection(true, 0, messageTv.lastCharacterIndex)
        showLeftHandle(messageTv)
        showRightHandle(messageTv)
    }

    private var autoShowRunnable: Runnable = Runnable { autoShowFeedback() }

    /**
     * Walks up through the ancestors and stops at the first one with a direct child carrying the
     * bottom card tag. The bubble counts as covered only if that child is visible and overlaps
     * this view.
     */
    private fun isCovered(): Boolean {
        var viewGroup = parent as? ViewGroup
        var view: View? = null
        while (viewGroup != null) {
            view = viewGroup.children.firstOrNull { it.tag == getAppString(R.string.bottom_quest_card_tag) }
            if (view != null) {
                break
            }
            viewGroup = viewGroup.parent as? ViewGroup
        }
        return view != null && view.isVisible && intersects(this, view)
    }

    private fun reportError(e: Exception) {
        // Exceptions without a message are dropped and are not reported.
        val message = e.message ?: return
        AnalyticsEvent("message_bubble_error", mutableMapOf("exception" to message)).send()
    }

    /**
     * Each failed gate, whether the helper refuses this key, the bubble is not visibly on screen,
     * or it is covered, calls MessageBubbleHelper.onDismiss so the helper's pending state is
     * released.
     */
    private fun autoShowFeedback() {
        val canShow = MessageBubbleHelper.canShow(uniqueKey)
        Logger.e("BubbleLayoutShow") {
            "autoShowFeedbackRunnable, canShow = $canShow"
        }
        if (!canShow) {
            MessageBubbleHelper.onDismiss()
            return
        }
        val visible = isVisibleWithArea(this, rectOf(this))
        Logger.e("BubbleLayoutShow") {
            "autoShowFeedbackRunnable, visible = $visible"
        }
        if (!visible) {
            MessageBubbleHelper.onDismiss()
            return
        }
        val isCovered = isCovered()
        Logger.e("BubbleLayoutShow") {
            "autoShowFeedbackRunnable, isCovered = $isCovered"
        }
        if (isCovered) {
            MessageBubbleHelper.onDismiss()
            return
        }
        showFeedbackBubble(true)
    }

    /**
     * Builds the popup content in order: emoji views, then a divider only when emojis exist, the
     * layout is expanded and items exist, then the non-hidden items. The index passed to
     * createItemView counts only visible items.
     */
    private fun showFeedbackBubble(isLoading: Boolean) {
        Logger.e("BubbleLayoutShow") {
            "showFeedbackBubble, feedbackItemProvider = $feedbackItemProvider"
        }
        val provider = feedbackItemProvider ?: return
        MessageBubbleHelper.preShow(uniqueKey)
        val rootView = BubbleViewUtils.createContainer(context, provider.isExpanded())
        provider.emojis()?.forEach {
            val feedbackView = BubbleViewUtils.createEmojiView(context, it, provider.isExpanded())
            if (isNightMode()) {
                feedbackView.alpha = 0.6f
            }
            feedbackView.setOnClickListener { view -> onEmojiClicked(provider, it, view) }
            rootView.addView(feedbackView)
        }
        val childCount = rootView.childCount
        val alignStart = provider.alignMode() == AlignMode.ALIGN_START
        if (childCount > 0 && provider.isExpanded() && provider.items().isNotEmpty()) {
            rootView.addView(BubbleViewUtils.createDivider(context, isNightMode(), provider.isExpanded()))
        }
        provider.items().filter { !it.isHidden() }.forEachIndexed { index, item ->
            val itemView =
                BubbleViewUtils.createItemView(context, item, isNightMode(), provider.isExpanded(), index)
            itemView.setOnClickListener { view -> onFeedbackItemClicked(item, provider, view) }
            rootView.addView(itemView)
        }
        // Measuring with UNSPECIFIED gives the content's natural size, which becomes the popup
        // size and drives the placement above the bubble.
        rootView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED)
        val popup = PopupWindow(rootView, rootView.measuredWidth, rootView.measuredHeight)
        tag = "feedbackBubble"
        popup.setBackgroundDrawable(
            getAppDrawable(if (isNightMode()) R.drawable.common_feedback_bubble_bg_night else R.drawable.common_feedback_bubble_bg)
        )
        popup.isTouchable = true
        popup.isOutsideTouchable = true
        popup.elevation = BubbleViewUtils.bubbleElevation()
        // The pre-draw watcher is registered only after the fade-in ends, so bubble movement
        // during the fade does not close the popup.
        popup.enterTransition = Fade().addListener(object : Transition.TransitionListener {

            override fun onTransitionStart(transition: Transition?) {
            }

            override fun onTransitionEnd(transition: Transition?) {
                feedbackPopup = popup
                viewTreeObserver.addOnPreDrawListener(preDrawListener)
            }

            override fun onTransitionCancel(transition: Transition?) {
            }

            override fun onTransitionPause(transition: Transition?) {
            }

            override fun onTransitionResume(transition: Transition?) {
            }

        })
        popup.exitTransition = Fade().addListener(object : Transition.TransitionListener {
            override fun onTransitionStart(transition: Transition?) {
            }

            override fun onTransitionEnd(transition: Transition?) {
                feedbackPopup = null
                viewTreeObserver.removeOnPreDrawListener(preDrawListener)
            }

            override fun onTransitionCancel(transition: Transition?) {
            }

            override fun onTransitionPause(transition: Transition?) {
            }

            override fun onTransitionResume(transition: Transition?) {
            }

        })
        popup.setOnDismissListener { onFeedbackDismissed() }
        val rect = rectOf(this@MessageBubbleLayout)
        val gravity = if (alignStart) Gravity.START else Gravity.END
        // The popup aligns to the bubble's left or right edge and sits fully above it, separated
        // by the bubble offset.
        val x = if (alignStart) rect.left else rect.right - rootView.measuredWidth
        val y = rect.top - rootView.measuredHeight - BubbleViewUtils.bubbleOffset()
        try {
            if (windowToken == null) {
                // Not attached, so the popup is abandoned and the helper is told it was dismissed.
                MessageBubbleHelper.onDismiss()
            } else {
                popup.showAtLocation(this@MessageBubbleLayout, gravity and Gravity.TOP, x, y)
                // anchorRect is recorded only after a successful show, giving the pre-draw check
                // its reference.
                anchorRect.set(rect)
                provider.listener().onLoadingChanged(isLoading)
            }
        } catch (e: Exception) {
            MessageBubbleHelper.onDismiss()
            reportError(e)
        }

    }

    private var lastShowTime: Long = 0L

    /**
     * Any draw more than 100 ms after scheduleAutoShow cancels the pending auto show. For example,
     * with scheduling at t = 0, a draw at t = 50 keeps it, but a draw at t = 150 cancels it. The
     * popup therefore appears only if the bubble stays undrawn until the 3-second delay runs out.
     */
    override fun draw(canvas: Canvas?) {
        super.draw(canvas)
        val elapsedRealtime = SystemClock.elapsedRealtime()
        if (elapsedRealtime - lastShowTime > 100) {
            Logger.e("BubbleLayoutShow") {
                "removeCallbacks, diff = ${elapsedRealtime - lastShowTime}"
            }
            removeCallbacks(autoShowRunnable)
        }
    }

    /**
     * Reserves the key with the helper, then queues autoShowFeedback after 3 seconds. lastShowTime
     * starts the 100 ms grace window that draw checks.
     */
    fun scheduleAutoShow() {
        MessageBubbleHelper.preShow(uniqueKey)
        postDelayed(autoShowRunnable, 3000)
        lastShowTime = SystemClock.elapsedRealtime()
    }

    /**
     * While loading, the bubble's alpha pulses between 1 and 0.6 every 1.2 seconds, reversing
     * without end until setLoading(false) clears the animation.
     */
    fun setLoading(isLoading: Boolean) {
        if (isLoading) {
            val alphaAnimation = AlphaAnimation(1f, 0.6f)
            alphaAnimation.duration = 1200
            alphaAnimation.repeatCount = Animation.INFINITE
            alphaAnimation.repeatMode = Animation.REVERSE
            startAnimation(alphaAnimation)
        } else {
            clearAnimation()
        }
    }


}
