/*
 * Only when inBlockQuote is true, this span overrides a paint's text size and color during both
 * measuring and drawing, so quoted text is laid out at the same size it is drawn at. The size
 * (15dp converted to pixels) and the color are each resolved once, on first styling, and cached
 * per span.
 */
package unnamed

import android.text.TextPaint
import android.text.style.MetricAffectingSpan
import com.valletia.ai.common.util.R
import com.valletia.ai.common.util.getAppColor

class BlockQuoteSpan(val inBlockQuote: Boolean) : MetricAffectingSpan() {

    private val textSize by lazy {
        BlockQuoteTextSizeSupplier.invoke()
    }
    private val color by lazy {
        BlockQuoteColorSupplier.invoke()
    }

    private object BlockQuoteTextSizeSupplier : Function0<Float> {
        override fun invoke(): Float {
            return DensityUtils.dpToPx(15f).toFloat()
        }
    }

    private object BlockQuoteColorSupplier : Function0<Int> {
        override fun invoke(): Int {
            return getAppColor(R.color.c3_14151a_65)
        }
    }

    private fun applyStyle(paint: TextPaint) {
        paint.textSize = textSize
        paint.color = color
    }

    override fun updateDrawState(paint: TextPaint?) {
        // A null paint or a false inBlockQuote leaves the paint untouched.
        paint?.takeIf { inBlockQuote }?.let {
            applyStyle(it)
        }
    }

    override fun updateMeasureState(textPaint: TextPaint) {
        if (inBlockQuote) {
            applyStyle(textPaint)
        }
    }
}
