/*
 * Message text view that maps character offsets to on-screen rectangles and highlights a selected
 * range. It keeps the last drawn Layout so the offset queries still work while layout is null,
 * which means they need one onDraw first. applySelection rebuilds the spans from the current text,
 * lets subclasses style it through decorate, then sets it back.
 */
package com.valletia.ai.common.ui.view.message

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Rect
import android.graphics.RectF
import android.text.Layout
import android.text.Spannable
import android.text.SpannableString
import android.util.AttributeSet
import com.valletia.ai.common.ui.view.BaseTextView
import kotlin.math.max
import kotlin.math.min
import unnamed.Logger
import unnamed.NoShaderColorSpan
import unnamed.ThemeColors

@SuppressLint("AppCompatCustomView")
open class MessageTextView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : BaseTextView(context, attrs, defStyleAttr) {
    lateinit var viewLayout: Layout

    init {
        onCheckIsTextEditor()
    }

    private val selectionSpan by lazy {
        NoShaderColorSpan(ThemeColors.selectionColor())
    }

    val lastCharacterIndex: Int get() {
        return try {
            // max keeps the index at 0 when there are no lines; any lookup failure below falls
            // back to the full length.
            val lastLineIndex = max(1, safeLineCount) - 1
            (layout ?: viewLayout).getLineVisibleEnd(lastLineIndex)
        } catch (e: Exception) {
            length()
        }
    }

    val safeLineCount: Int get() {
        // Capped by maxLines, e.g. 5 laid-out lines with maxLines 3 gives 3.
        return min(maxLines, (layout ?: viewLayout).lineCount)
    }

    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)
        // Cached for the offset queries when layout is later null.
        viewLayout = layout
    }

    open fun decorate(spannable: SpannableString): SpannableString {
        return spannable
    }

    /**
     * Left is start padding plus the layout's x offset of the character, and right adds that
     * character's width. Top and bottom are the line bounds shifted by top padding.
     */
    fun getCharacterRect(characterIndex: Int): RectF {
        val l = layout ?: viewLayout
        val lineIndex = l.getLineForOffset(characterIndex)
        Logger.e("MessageBubbleLayout") { "getCharacterRect: characterIndex = $characterIndex, lineIndex = $lineIndex" }
        val lineBound = Rect()
        l.getLineBounds(lineIndex, lineBound)
        var left = paddingStart.toFloat()
        val right = when {
            characterIndex <= 0 -> {
                left + paint.measureText(text[0].toString())
            }

            // At the end offset the rect starts after the last character and has zero width, like
            // a caret.
            characterIndex == text.length -> {
                val lastIndex = characterIndex - 1
                left += l.getPrimaryHorizontal(lastIndex) + (paint.measureText(text[lastIndex].toString()))
                left
            }

            else -> {
                left += l.getPrimaryHorizontal(characterIndex)
                left + (paint.measureText(text[characterIndex].toString()))
            }
        }
        return RectF(
            left, lineBound.top.toFloat() + paddingTop, right, lineBound.bottom.toFloat() + paddingTop
        )
    }

    fun applySelection(selected: Boolean, selectStart: Int, selectEnd: Int) {
        val string = if (selected) {
            var span = SpannableString(text)
            // GradientSpans carried over from the old text are dropped before decorate adds its
            // own.
            span.getSpans(0, text.length, MessageGradientTextView.GradientSpan::class.java)?.let {
                for (oldSpan in it) {
                    span.removeSpan(oldSpan)
                }
            }
            decorate(span)
            // Only the end is clamped to the text length.
            span.setSpan(
                selectionSpan, selectStart, min(selectEnd, text.length), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            span
        } else {
            var span = SpannableString(text)
            // Removes the selection highlight along with any other span of that type.
            span.getSpans(0, text.length, NoShaderColorSpan::class.java)?.let {
                for (oldSpan in it) {
                    span.removeSpan(oldSpan)
                }
            }
            decorate(span)
            span
        }
        setText(string)
    }
}
