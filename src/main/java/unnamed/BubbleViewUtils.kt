/*
 * Builds the bubble's parts as plain views: a container whose orientation follows expanded, emoji
 * and item TextViews, and thin dividers. Padding and offsets are converted from dp. rectOf and
 * rectFOf return a view's rectangle through the getRect extension.
 */
package unnamed

import android.content.Context
import android.graphics.Color
import android.graphics.Rect
import android.graphics.RectF
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

/** Builds the long-press bubble's views and measures views on screen. */
object BubbleViewUtils {

    fun rectOf(view: View): Rect = view.getRect()

    fun rectFOf(view: View): RectF = RectF(rectOf(view))

    /** Forgets the bubble shown before (only one shows at a time). */
    fun clear() = MessageBubbleHelper.onDismiss()

    fun createContainer(context: Context, expanded: Boolean): ViewGroup = LinearLayout(context).apply {
        // When expanded, the parts stack vertically; otherwise they sit in one row.
        orientation = if (expanded) LinearLayout.VERTICAL else LinearLayout.HORIZONTAL
        val padding = DensityUtils.dpToPx(8)
        setPadding(padding, padding, padding, padding)
    }

    fun createEmojiView(context: Context, event: ChatEvent, expanded: Boolean): View = TextView(context).apply {
        text = event.emoji
        textSize = if (expanded) 24f else 20f
        gravity = Gravity.CENTER
        val padding = DensityUtils.dpToPx(6)
        setPadding(padding, padding, padding, padding)
    }

    fun createDivider(context: Context, nightMode: Boolean, expanded: Boolean): View = View(context).apply {
        setBackgroundColor(if (nightMode) 0x33FFFFFF else 0x1F000000)
        // A 1 px line that spans the full width when stacked and the full height in a row,
        // matching the container's orientation.
        layoutParams = if (expanded) {
            LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1)
        } else {
            LinearLayout.LayoutParams(1, ViewGroup.LayoutParams.MATCH_PARENT)
        }
    }

    fun createItemView(context: Context, item: ChatListItem, nightMode: Boolean, expanded: Boolean, index: Int): View =
        TextView(context).apply {
            // ShareItem, DislikeItem and ReportItem are matched as single objects, and the others
            // by type. Any other ChatListItem gets an empty label.
            text = when (item) {
                is CopyTextItem -> context.getString(android.R.string.copy)
                ShareItem -> "Share"
                DislikeItem -> "Dislike"
                ReportItem -> "Report"
                is TraceIdItem -> "Trace id"
                else -> ""
            }
            setTextColor(if (nightMode) Color.WHITE else Color.BLACK)
            val padding = DensityUtils.dpToPx(if (expanded) 12 else 8)
            setPadding(padding, padding, padding, padding)
            // The tag holds index, so code that has only the view can recover the item's position.
            tag = index
        }

    fun bubbleElevation(): Float = DensityUtils.dpToPx(4).toFloat()

    fun bubbleOffset(): Int = DensityUtils.dpToPx(8)
}
