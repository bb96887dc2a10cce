/*
 * Queues a block on the main handler, so it never runs inline.
 */
package unnamed

import androidx.core.os.HandlerCompat

internal fun runOnMainThread(doSomething: () -> Unit) {
    HandlerCompat.postDelayed(AppHandlers.mainHandler(), { doSomething() }, null, 0L)
}
