/*
 * Records the throwable something completed with, plus a handled flag that can be flipped only
 * once across threads. markHandled uses compare-and-set, so exactly one caller gets true.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER")
package unnamed

import kotlinx.coroutines.hexAddress

import java.util.concurrent.atomic.AtomicIntegerFieldUpdater

/**
 * Holds the exception something completed with and whether it has been handled.
 */
internal open class CompletedExceptionally(
    @JvmField
    val cause: Throwable,
    handled: Boolean = false
) {
    /**
     * Kept as a volatile Int because AtomicIntegerFieldUpdater works only on volatile int fields.
     */
    @Volatile
    private var _handled: Int = if (handled) 1 else 0

    fun isHandled(): Boolean = _handled != 0

    fun markHandled(): Boolean = HANDLED_UPDATER.compareAndSet(this, 0, 1)

    override fun toString(): String = "${this.hexAddress}[$cause]"

    companion object {
        @JvmField
        val HANDLED_UPDATER =
            AtomicIntegerFieldUpdater.newUpdater(CompletedExceptionally::class.java, "_handled")
    }
}
