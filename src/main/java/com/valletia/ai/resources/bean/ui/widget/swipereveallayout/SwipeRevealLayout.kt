/*
 * Moves the frame's last child sideways to uncover the child beneath it. open shifts it left by
 * the first child's width, close returns it to 0, and isOpened records the last request.
 */
package com.valletia.ai.resources.bean.ui.widget.swipereveallayout

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

/**
 * A row whose main view (the last child) slides left to show the view behind it (the first child);
 * [open] and [close] move it, animated or at once.
 */
class SwipeRevealLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs) {

    var isOpened: Boolean = false
        private set

    fun open(animation: Boolean) {
        isOpened = true
        // With only one child, nothing lies behind it, so the offset is 0. With a first child 120
        // px wide, translationX becomes -120.
        slideTo(-(if (childCount > 1) getChildAt(0).width else 0).toFloat(), animation)
    }

    fun close(animation: Boolean) {
        isOpened = false
        slideTo(0f, animation)
    }

    private fun slideTo(x: Float, animation: Boolean) {
        val main = if (childCount > 0) getChildAt(childCount - 1) else return
        // A running slide is cancelled first, so a close during an open doesn't end at the old
        // target.
        main.animate().cancel()
        if (animation) main.animate().translationX(x).start() else main.translationX = x
    }
}
