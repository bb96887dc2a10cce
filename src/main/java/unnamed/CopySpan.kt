/*
 * Adds a copy badge to a Markwon-rendered text block and copies the block's text to the clipboard
 * when it is tapped. Android calls drawLeadingMargin once for each line of the span. Only the call
 * for the span's last line goes on: it finds the top of the span's first line and passes it to
 * drawIcon inside a saved canvas state. drawIcon moves the canvas to the badge corner, then draws
 * a rounded background sized to the word and the icon, the word, and the icon.
 */
package unnamed

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.graphics.drawable.Drawable
import android.text.Layout
import android.text.Spanned
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.text.style.LeadingMarginSpan
import android.text.style.UpdateLayout
import android.view.View
import com.valletia.ai.common.util.R
import com.valletia.ai.common.util.getAppColor
import com.valletia.ai.common.util.getAppString
import com.valletia.ai.common.util.showAppStringToast
import io.noties.markwon.core.MarkwonTheme

class CopySpan(private val icon: Drawable, private val theme: MarkwonTheme, private val content: String) :
    ClickableSpan(), LeadingMarginSpan, UpdateLayout {
    val paint = Paint()
    val bounds = RectFactory.rect()
    /**
     * Holds the badge rectangle that drawIcon last computed, in the canvas coordinates after its
     * translate.
     */
    val hitArea = RectFactory.rectF()
    private val path = Path()
    val badgeColor by lazy { getAppColor(R.color.c7_ffffff_8) }
    private val word by lazy { getAppString(R.string.chat_copy) }
    private val wordColor by lazy { getAppColor(R.color.c3_14151a_65) }

    init {
        // Gives the icon a 12dp square only if the caller left its bounds empty, so bounds the
        // caller set are kept.
        if (icon.bounds.isEmpty()) {
            icon.setBounds(0, 0, 12f.dpToPxInt(),12f.dpToPxInt())
        }
    }

    fun drawIcon(layout: Layout, c: Canvas, top: Int, start: Int) {
        val width = icon.bounds.width()
        // The badge sits 13dp below the block's top pixel and 28dp in from the right edge.
        c.translate(layout.width - 28f.dpToPx(), top + 13f.dpToPx())
        // The badge spans -4dp to 16dp around the default 12dp icon, and its word before it.
        paint.textSize = 10f.dpToPx()
        val wordWidth = paint.measureText(word)
        // For a word w pixels wide, the rectangle runs from -8dp-w to 16dp across and from -4dp to
        // 16dp down. That covers the word, which starts at -4dp-w, and the icon at 0..12dp, with
        // 4dp to spare on each side.
        hitArea.set(-8f.dpToPx() - wordWidth, -4f.dpToPx(), 16f.dpToPx(), 16f.dpToPx())
        paint.style = Paint.Style.FILL
        paint.color = badgeColor
        c.drawRoundRect(hitArea, 2f.dpToPx(), 2f.dpToPx(), paint)
        paint.color = wordColor
        c.drawText(word, -4f.dpToPx() - wordWidth, 10f.dpToPx(), paint)
        icon.draw(c)
    }

    /**
     * Copies the full content string given at construction. If the service is not a
     * ClipboardManager, the copy is skipped but the toast is still shown.
     */
    override fun onClick(widget: View) {
        val clipboardManager = widget.context.getSystemService(Context.CLIPBOARD_SERVICE)
        val clipboard = clipboardManager as? ClipboardManager
        val clip: ClipData = ClipData.newPlainText("Label", content)
        clipboard?.setPrimaryClip(clip)
        showAppStringToast("复制成功")
    }

    /**
     * Returns zero so the span's lines are not indented; the margin callback is used only as a
     * drawing hook.
     */
    override fun getLeadingMargin(first: Boolean): Int {
        return 0
    }

    override fun drawLeadingMargin(
        c: Canvas,
        p: Paint,
        x: Int,
        dir: Int,
        top: Int,
        baseline: Int,
        bottom: Int,
        text: CharSequence,
        start: Int,
        end: Int,
        first: Boolean,
        layout: Layout
    ) {
        // Drawn once, with the block's last line (the lines before it are drawn by then), at the
        // block's top.
        val spanned = text as? Spanned ?: return
        if (end < spanned.getSpanEnd(this)) return
        // Uses the line that holds the span's start offset, so the badge sits at the block's first
        // line even though drawing happens on its last.
        val blockTop = layout.getLineTop(layout.getLineForOffset(spanned.getSpanStart(this)))
        // Saving and restoring around drawIcon keeps its translate from shifting whatever the
        // canvas draws next.
        val saveCount = c.save()
        try {
            drawIcon(layout, c, blockTop, start)
        } finally {
            c.restoreToCount(saveCount)
        }
    }

    override fun updateDrawState(ds: TextPaint) {
        // Leaves the text's look unchanged
    }
}
