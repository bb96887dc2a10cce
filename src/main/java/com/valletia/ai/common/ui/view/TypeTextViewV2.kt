/*
 * Shows text with a typewriter effect by posting a runnable that reveals a growing prefix of the
 * target text, optionally rendered as Markdown through Markwon. startTyping sets the target text
 * and a starting prefix; it can resume from what is already shown when the new text extends the
 * old one, as with streamed replies. showText skips the animation, and reset clears the view.
 * TypeListener receives start, progress and finish callbacks.
 */
package com.valletia.ai.common.ui.view

import android.content.Context
import android.text.Spanned
import android.util.AttributeSet
import kotlin.math.min
import unnamed.Logger
import io.noties.markwon.Markwon
import unnamed.TypeState

class TypeTextViewV2 @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : BaseTextView(context, attrs) {
    var markwon: Markwon? = null

    private var lastText: CharSequence = ""
    var finalText: CharSequence = ""
    private var typeDelay = 80L
    private var charsPerStep = 3
    /**
     * The state is END while idle or finished and TYPING while steps remain; startTyping reads it
     * to decide whether to fire onStart.
     */
    private var state: TypeState = TypeState.END

    var typeListener: TypeListener? = null

    private val typeRunnable: Runnable = object : Runnable {
        var progress = 0
        override fun run() {
            // Each step grows from the length of the text currently shown, not from a counter.
            // With charsPerStep 3 and 3 of 5 characters shown, the next step shows all 5 and
            // finishes.
            val newCount = min(text.length + charsPerStep, finalText.length)
            renderSpanned(finalText.subSequence(0, newCount))
            if (newCount == finalText.length) {
                state = TypeState.END
                typeListener?.onFinish()
            } else {
                state = TypeState.TYPING
                typeListener?.onTyping()
                postDelayed(this, typeDelay)
            }
        }
    }

    fun startTyping(
        text: CharSequence, delay: Int, hasTypedTextBeforeRecycle: CharSequence, charsPerStep: Int = 3
    ) {
        this.charsPerStep = charsPerStep
        removeCallbacks(typeRunnable)
        Logger.log(TAG) {
            "startType:$text"
        }
        typeDelay = delay.toLong()
        // When the new text extends the previous one, typing resumes from what is on screen, or
        // from lastText if the view is empty; unrelated text restarts from nothing.
        val initText = if (text.startsWith(lastText)) {
            val currentText = this.text
            if (!currentText.isNullOrEmpty()) {
                currentText
            } else {
                lastText
            }
        } else {
            ""
        }.run {
            // A non-empty hasTypedTextBeforeRecycle overrides the resume point with that text,
            // parsed as Markdown when Markwon is set.
            val typedText = hasTypedTextBeforeRecycle.toString()
            if (hasTypedTextBeforeRecycle.isNotEmpty()) {
                markwon?.toMarkdown(typedText) ?: hasTypedTextBeforeRecycle
            } else {
                this
            }
        }
        lastText = text
        finalText = markwon?.toMarkdown(text.toString()) ?: text
        setText(initText)
        post(typeRunnable)
        // onStart fires only when no typing was marked in progress, so a mid-animation update does
        // not signal a new start.
        if (state == TypeState.END) {
            typeListener?.onStart()
        }
    }

    /**
     * Cancels any pending step and renders the whole text at once; onFinish is called only when
     * finish is true.
     */
    fun showText(text: CharSequence, finish: Boolean = false) {
        removeCallbacks(typeRunnable)
        state = TypeState.END

        lastText = text
        finalText = markwon?.toMarkdown(text.toString()) ?: text
        renderSpanned(finalText)
        if (finish) {
            typeListener?.onFinish()
        }
    }

    /**
     * Clearing lastText means the next startTyping begins from an empty prefix.
     */
    fun reset() {
        setText("")
        lastText = ""
    }

    /**
     * Parsed Markdown goes through Markwon's setParsedMarkdown so its spans are applied; other
     * text, or any text when Markwon is unset, is set directly.
     */
    private fun renderSpanned(sequence: CharSequence) {
        val markwon = markwon
        if (sequence is Spanned && markwon != null) {
            markwon.setParsedMarkdown(this, sequence)
        } else {
            setText(sequence)
        }
        invalidate()
    }

    /**
     * Every callback has an empty default, so a listener overrides only the ones it needs.
     */
    interface TypeListener {
        fun onStart() {}
        fun onFinish() {}
        fun onTyping() {}
    }

    companion object {
        val TAG = "TypeTextViewV2"
    }
}
