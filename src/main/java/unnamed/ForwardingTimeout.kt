/*
 * Wraps an okio Timeout and sends each overridden timeout and deadline call straight to a
 * replaceable delegate. Subclasses can override single calls and let the rest fall through. The
 * wrapper keeps no timeout state of its own, so reads and writes all reach the current delegate.
 */
package unnamed

import okio.Timeout

import java.io.IOException
import java.util.concurrent.TimeUnit

/**
 * JvmName makes Java callers see the getter as delegate() rather than getDelegate().
 */
open class ForwardingTimeout(@get:JvmName("delegate") var delegate: Timeout) : Timeout() {

    override fun timeout(timeout: Long, unit: TimeUnit) =
            delegate.timeout(timeout, unit)

    override fun timeoutNanos() = delegate.timeoutNanos()

    override fun hasDeadline() = delegate.hasDeadline()

    override fun deadlineNanoTime() = delegate.deadlineNanoTime()

    override fun deadlineNanoTime(deadlineNanoTime: Long) = delegate.deadlineNanoTime(deadlineNanoTime)

    override fun clearTimeout() = delegate.clearTimeout()

    override fun clearDeadline() = delegate.clearDeadline()

    @Throws(IOException::class)
    override fun throwIfReached() = delegate.throwIfReached()

    /**
     * Returns this so calls can be chained; only calls made after the swap reach the new delegate.
     */
    fun withDelegate(delegate: Timeout) = apply {
        this.delegate = delegate
    }
}
