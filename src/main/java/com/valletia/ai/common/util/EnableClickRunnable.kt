package com.valletia.ai.common.util

import android.view.View

/**
 * Restores clickability on the view and the global clickEnable together.
 */
class EnableClickRunnable(val view: View) : Runnable {
    override fun run() {
        view.isClickable = true
        clickEnable = true
    }
}
