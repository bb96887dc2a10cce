/*
 * Clips its children to a rounded rectangle through the view's outline instead of drawing a mask.
 */
package com.valletia.ai.common.ui.roundcorner

import android.content.Context
import android.graphics.Outline
import android.util.AttributeSet
import android.view.View
import android.view.ViewOutlineProvider
import androidx.constraintlayout.widget.ConstraintLayout
import unnamed.DensityUtils

/** A ConstraintLayout clipped to rounded corners ([cornerRadius], 12dp by default). */
open class RoundCornerConstraintLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    var cornerRadius: Float = DensityUtils.dpToPx(12).toFloat()
        set(value) {
            field = value
            // The outline is cached, so invalidating it makes getOutline run again with the new
            // radius.
            invalidateOutline()
        }

    init {
        outlineProvider = object : ViewOutlineProvider() {
            override fun getOutline(view: View, outline: Outline) {
                // The current size and radius are read on every call, so a resize or a new radius
                // is picked up.
                outline.setRoundRect(0, 0, view.width, view.height, cornerRadius)
            }
        }
        clipToOutline = true
    }
}
