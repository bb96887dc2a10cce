/*
 * Message text that fades vertically from the current text color to transparent. Before decorate
 * runs, onDraw puts one cached gradient on the whole paint. After that, the fade comes from a
 * GradientSpan over the text, which decorate replaces each time applySelection rebuilds the spans.
 */
package com.valletia.ai.common.ui.view.message

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.LinearGradient
import android.graphics.Shader
import android.text.Spannable
import android.text.SpannableString
import android.text.TextPaint
import android.text.style.CharacterStyle
import android.util.AttributeSet

@SuppressLint("AppCompatCustomView")
class MessageGradientTextView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : MessageTextView(context, attrs, defStyleAttr) {
    /**
     * Built on the first undecorated draw from the height and color at that moment, then reused.
     */
    var gradient: LinearGradient? = null
    /**
     * Set by decorate and never cleared here.
     */
    var spanDecorated = false
    override fun onDraw(canvas: Canvas?) {
        // Until a span decoration is applied, fade the whole text vertically to transparent
        if (!spanDecorated) {
            if (gradient == null) {
                gradient = LinearGradient(0f, 0f, 0f, measuredHeight.toFloat(), intArrayOf(currentTextColor, 0), null, Shader.TileMode.REPEAT)
            }
            paint.shader = gradient
        }
        super.onDraw(canvas)
    }

    override fun decorate(spannable: SpannableString): SpannableString {
        spanDecorated = true
        // Removes earlier GradientSpans so repeated calls leave exactly one.
        spannable.getSpans(0, text.length, GradientSpan::class.java)?.let {
            for (span in it) {
                spannable.removeSpan(span)
            }
        }
        spannable.setSpan(
            GradientSpan(), 0, text.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        return spannable
    }

    inner class GradientSpan : CharacterStyle() {
        override fun updateDrawState(tp: TextPaint?) {
            // Rebuilt on each draw-state update, so it follows the current height and color; at
            // height 100, y 50 is half transparent.
            tp?.shader = LinearGradient(
                0f, 0f, 0f, measuredHeight.toFloat(), intArrayOf(currentTextColor, 0), null, Shader.TileMode.REPEAT
            )
        }

    }
}
