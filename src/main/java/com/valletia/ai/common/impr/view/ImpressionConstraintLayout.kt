/*
 * Constraint layout that runs one stored callback when ImpressionChecker reports its impression.
 * Setting a new listener replaces the old one, and with no listener nothing happens.
 */
package com.valletia.ai.common.impr.view

import android.content.Context
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout
import com.valletia.ai.common.impr.ImpressionView

open class ImpressionConstraintLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr), ImpressionView {

    private var impressionListener: (() -> Unit)? = null

    override fun setImpressionListener(listener: () -> Unit) {
        this.impressionListener = listener
    }

    override fun triggerImpression() {
        impressionListener?.invoke()
    }
}
