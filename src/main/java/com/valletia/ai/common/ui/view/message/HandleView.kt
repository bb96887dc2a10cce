/*
 * A square 44 dp view that draws the given cursor resource as its background.
 */
package com.valletia.ai.common.ui.view.message

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import unnamed.DensityUtils

class HandleView @JvmOverloads constructor(
    context: Context, cursorResId: Int, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {
    val size = DensityUtils.dpToPx(44)

    init {
        setBackgroundResource(cursorResId)
        // A parent that adds this view without its own params will use this fixed square size.
        layoutParams = ViewGroup.LayoutParams(size, size)
    }

}
