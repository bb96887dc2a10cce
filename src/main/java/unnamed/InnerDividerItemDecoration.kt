/*
 * Draws list dividers only between neighbouring children, with no divider after the last one. Each
 * divider sits inside its child's decorated bounds, flush with the child's trailing edge. onDraw
 * picks the drawing direction from orientation. In a horizontal list it draws vertical bars at
 * each child's right edge; otherwise it draws horizontal bars at each child's bottom edge. Both
 * paths reuse one shared Rect and clip to the padding when the RecyclerView clips to padding.
 */
package unnamed

import android.content.Context
import android.graphics.Canvas
import android.graphics.Rect
import android.graphics.drawable.Drawable
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.RecyclerView
import kotlin.math.roundToInt

class InnerDividerItemDecoration(
    context: Context,
    val orientation: Int,
    val dividerDrawable: Drawable
) : DividerItemDecoration(context, orientation) {

    /**
     * Scratch rectangle overwritten for every child while drawing, so no Rect is allocated per
     * child.
     */
    val bounds = Rect()

    /**
     * Gives the superclass the same drawable, so it and this class draw with one divider image.
     */
    init {
        setDrawable(dividerDrawable)
    }

    /**
     * Draws full-height bars for a horizontal list, one at the right edge of every child except
     * the last.
     */
    private fun drawVertical(canvas: Canvas, view: RecyclerView) {
        canvas.save()
        val top: Int
        val bottom: Int

        // Clipping keeps dividers out of the padding area, and save/restore undoes the clip after
        // drawing.
        if (view.getClipToPadding()) {
            top = view.getPaddingTop()
            bottom = view.getHeight() - view.getPaddingBottom()
            canvas.clipRect(view.getPaddingLeft(), top, view.getWidth() - view.getPaddingRight(), bottom)
        } else {
            top = 0
            bottom = view.getHeight()
        }

        val childCount = view.getChildCount()
        // With 0 or 1 children the range 0..-1 or 0..-2 is empty, so nothing is drawn.
        for (i in 0..childCount - 2) {  // no divider after the last child
            val child = view.getChildAt(i)
            val layoutManager = view.getLayoutManager()!!
            layoutManager.getDecoratedBoundsWithMargins(child, bounds)
            // Adds the child's rounded translation so the divider follows a child that is moving.
            // For example, right edge 300, translation 0 and a 2px drawable give a bar from 298 to
            // 300.
            val right = bounds.right + child.getTranslationX().roundToInt()
            val left = right - dividerDrawable.getIntrinsicWidth()
            dividerDrawable.setBounds(left, top, right, bottom)
            dividerDrawable.draw(canvas)
        }
        canvas.restore()
    }

    /**
     * Draws full-width bars for a vertical list, one ending at the bottom edge of every child
     * except the last.
     */
    private fun drawHorizontal(canvas: Canvas, view: RecyclerView) {
        canvas.save()
        val left: Int
        val right: Int

        if (view.getClipToPadding()) {
            left = view.getPaddingLeft()
            right = view.getWidth() - view.getPaddingRight()
            canvas.clipRect(left, view.getPaddingTop(), right, view.getHeight() - view.getPaddingBottom())
        } else {
            left = 0
            right = view.getWidth()
        }

        val childCount = view.getChildCount()
        for (i in 0..childCount - 2) {  // no divider after the last child
            val child = view.getChildAt(i)
            view.getDecoratedBoundsWithMargins(child, bounds)
            val bottom = bounds.bottom + child.getTranslationY().roundToInt()
            val top = bottom - dividerDrawable.getIntrinsicHeight()
            dividerDrawable.setBounds(left, top, right, bottom)
            dividerDrawable.draw(canvas)
        }
        canvas.restore()
    }

    override fun onDraw(canvas: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        // Draws nothing until a layout manager is attached, because drawVertical dereferences it
        // with !!.
        if (parent.getLayoutManager() == null) return
        return if (orientation == RecyclerView.HORIZONTAL) drawVertical(canvas, parent) else drawHorizontal(canvas, parent)
    }
}
