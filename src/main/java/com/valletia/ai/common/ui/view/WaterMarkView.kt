/*
 * Draws a repeated watermark: one text string tiled across the whole view, with each copy rotated
 * 15 degrees counter-clockwise. Text size, colour, text and the horizontal and vertical gaps come
 * from XML attributes, and dp-based defaults are used when attributes are absent. onDraw measures
 * the text, derives how many rows and columns fit, and draws alternate rows from opposite edges so
 * neighbouring rows are staggered. setText replaces the string and triggers a redraw.
 */
package com.valletia.ai.common.ui.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Rect
import android.text.TextPaint
import android.util.AttributeSet
import android.view.View
import com.valletia.ai.common.util.R
import com.valletia.ai.common.util.getColorCompat
import unnamed.DensityUtils
import unnamed.StringUtils

class WaterMarkView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {
    private var text: String = ""
    private val paint: TextPaint
    private var horizontalMargin: Float
    private var verticalMargin: Float
    /**
     * The tilt is in degrees; onDraw negates it, which rotates each copy counter-clockwise on
     * Android's y-down canvas.
     */
    private val angle = 15.0

    init {
        paint = TextPaint().also {
            it.textSize = DensityUtils.dp2px(context, 13f).toFloat()
            it.color = context.getColorCompat(R.color.c1_4)
        }
        horizontalMargin = DensityUtils.dp2px(context, 135f).toFloat()
        verticalMargin = DensityUtils.dp2px(context, 48f).toFloat()
        // The attributes override the dp defaults set just above; the paint's size and colour are
        // reassigned from them at the end of init.
        val typeArr = context.obtainStyledAttributes(
            attrs, R.styleable.WaterMarkView, defStyleAttr, 0
        )
        val textSize: Int = typeArr.getDimensionPixelSize(
            R.styleable.WaterMarkView_textSize, DensityUtils.dp2px(context, 13f)
        )
        val textColor: Int = typeArr.getColor(
            R.styleable.WaterMarkView_textColor, context.getColorCompat(R.color.c1)
        )
        horizontalMargin = typeArr.getDimensionPixelSize(R.styleable.WaterMarkView_horizontalMargin, horizontalMargin.toInt()).toFloat()
        verticalMargin = typeArr.getDimensionPixelSize(R.styleable.WaterMarkView_verticalMargin, verticalMargin.toInt()).toFloat()
        text = typeArr.getText(R.styleable.WaterMarkView_text)?.toString() ?: ""

        paint.textSize = textSize.toFloat()
        paint.color = textColor
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        //1.测量文字
        val textBounds = Rect()
        val textLen: Int = text.length
        paint.getTextBounds(text, 0, textLen, textBounds)
        val textWidth: Int = textBounds.width()
        val textHeight: Int = textBounds.height()
        //2.计算xy偏移
        var startY: Float =
            (textWidth * Math.sin(Math.toRadians(angle))).toFloat() + (textHeight * Math.cos(Math.toRadians(angle))).toFloat()
        // startY places the first baseline low enough for the tilted text to stay inside the top
        // edge: for text 200x30 px it is 200·sin15° + 30·cos15° ≈ 51.8 + 29.0 ≈ 81. The column
        // count is how many text-plus-gap widths fit after the first copy: width 1080, text 200
        // and gap 400 give (880 / 600).toInt() + 1 = 2.
        val colCount: Int = ((width - textWidth) / (textWidth + horizontalMargin)).toInt() + 1
        // One more row than fits whole, so the bottom edge is covered too: height 1920 with a 144
        // px gap gives 13 + 1 = 14 rows.
        val rowCount: Int = (height / verticalMargin).toInt() + 1
        // Rows alternate between starting at the left edge and at the right edge, which offsets
        // neighbouring rows.
        var alignStart = true
        //3.开始绘制
        for (row in 0 until rowCount) {
            if (alignStart) {
                var startX = 0f
                for (col in 0 until colCount) {
                    //需要使用canvas的save和restore的原因：
                    // 因为在一般情况下，我们可能不只是使用Canvas在画布上画一些东西，系统或是程序员都会对Canvas进行一些画布属性的改变，比如几何变化matrix、裁剪等
                    // 对它进行操作，为了在每次调用花方法时，画布都是一个“最原始”的状态，就需要使用save保存当前状态，并在所有操作完成后调用restore恢复。
                    canvas.save()
                    // The pivot is the horizontal centre of this copy on its baseline, so each
                    // copy tilts in place instead of around the canvas origin.
                    canvas.rotate(-angle.toFloat(), textWidth / 2f + startX, startY)
                    canvas.drawText(text, startX, startY, paint)
                    startX += textWidth + horizontalMargin
                    canvas.restore()
                }
                alignStart = false
            } else {
                // Right-aligned rows place their first copy flush with the right edge and step
                // leftwards.
                var startX = width - textWidth.toFloat()
                for (col in 0 until colCount) {
                    canvas.save()
                    canvas.rotate(-angle.toFloat(), textWidth / 2f + startX, startY)
                    canvas.drawText(text, startX, startY, paint)
                    startX -= textWidth + horizontalMargin
                    canvas.restore()
                }
                alignStart = true
            }
            // Rows are spaced by verticalMargin measured between baselines, not between text
            // bottoms.
            startY += verticalMargin
        }
    }

    /**
     * The string is stored and redrawn only when StringUtils.isValid accepts it; otherwise the
     * current watermark stays.
     */
    fun setText(text : String?) {
        if (StringUtils.isValid(text)) {
            this.text = text!!
            invalidate()
        }
    }
}
