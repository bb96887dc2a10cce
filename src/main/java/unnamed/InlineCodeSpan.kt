/*
 * Draws a text range as an inline code chip: a filled rounded rectangle with a thin border, with
 * the text inside in its own colour and size. getSize styles the paint, measures the text and
 * stores the result in width, and draw uses that width for the rectangle. So measuring must come
 * before drawing. Every measure and draw hook applies the same text style so that sizes agree.
 */
package unnamed

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.text.TextPaint
import android.text.style.ReplacementSpan

import com.valletia.ai.common.util.R
import com.valletia.ai.common.util.getAppColor
import io.noties.markwon.core.MarkwonTheme

class InlineCodeSpan(
    val theme: MarkwonTheme?,
) : ReplacementSpan() {

    val spanTag = "InlineCodeSpan"
    val rect = RectF()
    private val backgroundPaint = Paint()
    /**
     * Corner radius, also used as the text's horizontal inset on each side, which is why getSize
     * adds it twice.
     */
    val radius = 2f.dp.toFloat()
    var paddingX = 0
        private set
    val smallSpace = 1f.dp
    val strokeWidth = 0.5f.dp.toFloat()
    var width = 0
    val borderColor = Color.parseColor("#E6E7EB")

    fun applyTextStyle(paint: Paint) {
        paint.setTextStyle()
    }

    fun Paint.setTextStyle() {
        color = getAppColor(R.color.c3_14151a_65)
        textSize = 15f.dp.toFloat()
    }

    override fun updateDrawState(ds: TextPaint) {
        applyTextStyle(ds)
    }

    override fun updateMeasureState(p: TextPaint) {
        applyTextStyle(p)
    }

    override fun draw(
        canvas: Canvas,
        text: CharSequence,
        start: Int,
        end: Int,
        x: Float,
        top: Int,
        y: Int,
        bottom: Int,
        paint: Paint
    ) {
        // Fill style is reset on every draw because the previous draw left backgroundPaint
        // stroking the border.
        backgroundPaint.color = getAppColor(R.color.c7_ffffff)
        backgroundPaint.style = Paint.Style.FILL
        backgroundPaint.isAntiAlias = true

        applyTextStyle(paint)

        // background, spanning the font's top to bottom around the baseline
        val fontMetrics = paint.fontMetrics
        rect.set(
            x + paddingX,
            y + fontMetrics.top,
            x + width - paddingX,
            y + fontMetrics.bottom
        )
        canvas.drawRoundRect(
            rect, radius, radius, backgroundPaint
        )

        // Example: with font top -20 and bottom 5, the rect spans y-20 to y+5 and middle is y-7.5,
        // so the baseline comes out as y-7.5-12.5+20 = y.
        val middle = rect.centerY()
        // These are font-metric offsets from the baseline and shadow the line's bottom parameter.
        val bottom = fontMetrics.bottom + 0f
        val top = fontMetrics.top + 0f

        // border
        backgroundPaint.style = Paint.Style.STROKE
        backgroundPaint.strokeWidth = strokeWidth
        backgroundPaint.color = borderColor
        canvas.drawRoundRect(rect, radius, radius, backgroundPaint)

        // text, vertically centered in the rect
        canvas.drawText(
            text.toString(),
            start,
            end,
            rect.left + radius,
            middle - (bottom - top) / 2 - top,
            paint
        )
    }

    override fun getSize(
        paint: Paint,
        text: CharSequence?,
        start: Int,
        end: Int,
        fm: Paint.FontMetricsInt?
    ): Int {
        applyTextStyle(paint)
        // fm is left unchanged, so the span keeps the surrounding line's height and only its width
        // is set.
        width = (radius * 2 + paint.measureText(text, start, end)).toInt()
        return width
    }

}
