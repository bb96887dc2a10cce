/*
 * Gives a shape-clipped Material image view the same top-or-bottom crop that TopCropImageView
 * uses: the drawable is scaled uniformly so it covers the view, then translated by a matrix. The
 * geometry is computed in onMeasure after the superclass measure. Cached scale and offsets decide
 * whether the matrix needs replacing. It reads the TopCropImageView styleable attributes, so both
 * views are configured the same way in XML.
 */
package com.valletia.ai.common.ui.view

import android.content.Context
import android.util.AttributeSet
import com.google.android.material.imageview.ShapeableImageView
import com.valletia.ai.common.util.R

class TopCropShapeableImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : ShapeableImageView(context, attrs, defStyleAttr) {
    /**
     * These are the values last written into the matrix; they are compared on each measure to skip
     * redundant matrix updates.
     */
    private var scale: Float = 0f
    private var trX: Float = 0f
    private var trY: Float = 0f
    private var isAlignTop = true
    private var offsetY = 0f

    init {
        context.obtainStyledAttributes(attrs, R.styleable.TopCropImageView).apply {
            // An absent alignBottom attribute leaves the image top-aligned.
            isAlignTop = !getBoolean(R.styleable.TopCropImageView_alignBottom, false)
            offsetY = getFloat(R.styleable.TopCropImageView_offsetY, 0f)
            recycle()
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        val image = drawable ?: return

        val dw: Int = image.intrinsicWidth
        val dh = image.intrinsicHeight
        val vh = measuredHeight
        val vw = measuredWidth

        var scaleNew: Float
        var trXNew = 0f

        // When drawable width × view height exceeds view width × drawable height, the image is
        // relatively wider, so the height ratio scales it and it is centred horizontally.
        // Otherwise the width ratio scales it and trYNew lifts it so its bottom meets the view's
        // bottom: a 100x300 drawable in a 200x400 view gets scale 2 and trYNew = -200.
        val trYNew = if (dw * vh > vw * dh) {
            scaleNew = vh.toFloat() / dh.toFloat()
            trXNew = (vw - dw * scaleNew) * 0.5f
            0f
        } else {
            scaleNew = vw.toFloat() / dw.toFloat()
            vh - scaleNew * dh
        }

        // In top mode the offset is offsetY multiplied by the drawable's intrinsic height, not its
        // scaled height.
        val trYFinal = if (isAlignTop) {
            dh * offsetY
        } else {
            trYNew
        }

        // Every stored value is refreshed, so all three checks are evaluated
        val changed: Boolean = if (scaleNew != scale) {
            scale = scaleNew
            true
        } else {
            false
        } or if (trXNew != trX) {
            trX = trXNew
            true
        } else {
            false
        } or if (trYFinal != trY) {
            trY = trYFinal
            true
        } else {
            false
        }

        if (changed) {
            // imageMatrix only takes effect once the scale type is MATRIX; the matrix is cleared
            // and then scaled before it is translated, so the translation is in view pixels.
            scaleType = ScaleType.MATRIX
            val matrix = imageMatrix
            matrix.reset()
            matrix.setScale(scaleNew, scaleNew)
            matrix.postTranslate(trXNew, trYFinal)
            imageMatrix = matrix
        }
    }

    /**
     * The new alignment is picked up when requestLayout triggers the next onMeasure.
     */
    fun setTopOrBottomAlign(topAlign: Boolean) {
        isAlignTop = topAlign
        requestLayout()
    }

}
