/*
 * Reports an item's impression once its view is visible enough. attach creates a checker, stores
 * it in the view's tag and registers it as a pre-draw listener in place of any earlier one. Each
 * pre-draw then checks the view until the item is marked exposed. detach removes the listener and
 * clears the exposed flag, so the item can report again after it reattaches.
 */
package com.valletia.ai.common.impr

import android.view.View
import android.view.ViewTreeObserver
import com.valletia.ai.common.analytics.AnalyticsEvent
import com.valletia.ai.common.util.R
import com.valletia.ai.common.util.getVisibleHeightPercent
import java.lang.ref.WeakReference

class ImpressionChecker(val item: ImpressionItem, private val imprView: WeakReference<View>) :
    ViewTreeObserver.OnPreDrawListener {
    private fun checkImpression() {
        // Items already exposed are skipped, so each attachment reports at most once. Disabled or
        // non-checkable items never report.
        if (item.isExposed()
            || item.isDisabled()
            || !item.isCheckable()
        ) {
            return
        }

        // The view is held weakly. Once it has been collected, the check does nothing.
        val view = imprView.get() ?: return
        // Counts as seen when more than 20% of the view's height is visible (whole percents). For
        // example, 42 of 200 px (21%) reports, while 41 of 200 px (20.5%, counted 20) does not.
        if (view.getVisibleHeightPercent() > 20) {
            // The item is marked exposed before it reports, so later pre-draws stop at the guard
            // above.
            item.setExposed(true)
            item.reportImpression()
            (view as? ImpressionView)?.triggerImpression()
            if (item.getEventName().isNotEmpty()) {
                // The analytics event is sent only when the item names one.
                AnalyticsEvent(item.getEventName(), item.getParams()).send()
            }
        }
    }

    fun checkNow() {
        checkImpression()
    }

    /**
     * 实现监听view展示的方案:
     * 1、通过ViewTreeObserver.OnPreDrawListener监听view的draw过程,判断可见性进行上报
     * 2、 traverse-recyclerview-children
     */
    override fun onPreDraw(): Boolean {
        checkImpression()
        // Returning true lets the draw go ahead, so the check never cancels a frame.
        return true
    }

    companion object {
        /**
         * 监听view展示
         */
        fun View.attach(item: ImpressionItem) {
            val observer = ImpressionChecker(item, WeakReference(this))
            viewTreeObserver.takeIf { it.isAlive }?.run {
                // Removing the checker stored in the tag keeps a reused view to a single listener.
                // If the tree is not alive, nothing is added and the tag is left unchanged.
                removeOnPreDrawListener(impressionChecker)
                addOnPreDrawListener(observer)
                impressionChecker = observer
            }
        }

        var View.impressionChecker: ImpressionChecker?
            get() = getTag(R.id.impressionChecker) as? ImpressionChecker
            set(value) = setTag(R.id.impressionChecker, value)

        /**
         * 取消 View 展示监听
         */
        fun View.detach() {
            viewTreeObserver.takeIf { it.isAlive }?.run {
                removeOnPreDrawListener(impressionChecker)
            }
            impressionChecker?.item?.setExposed(false)
            impressionChecker = null
        }
    }
}
