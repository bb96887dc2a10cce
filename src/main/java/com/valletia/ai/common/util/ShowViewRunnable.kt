/*
 * A Runnable that makes the given view visible when run.
 */
package com.valletia.ai.common.util

import android.view.View
import androidx.core.view.isVisible

class ShowViewRunnable(val view: View) : Runnable {
    override fun run() {
        view.isVisible = true
    }
}
