/*
 * Queue built on kotlinx's internal LockFreeTaskQueueCore, starting with capacity 8 and passing
 * singleConsumer through to it. offer, poll and close loop: when the current core can't serve the
 * call, they CAS _cur to cur.next() and read it again. Whichever thread wins that CAS moves every
 * caller onto the successor core.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER")
package unnamed

import kotlinx.coroutines.internal.LockFreeTaskQueueCore
import java.util.concurrent.atomic.AtomicReferenceFieldUpdater

internal open class LockFreeQueue<E : Any>(singleConsumer: Boolean) {
    @Volatile
    private var _cur: Any = LockFreeTaskQueueCore<E>(8, singleConsumer)
    fun offer(element: E): Boolean {
        while (true) {
            val cur = _cur as LockFreeTaskQueueCore<E>
            when (cur.addLast(element)) {
                0 -> return true
                // Result 1 means this core can't take the element, so the code moves to its
                // successor and retries. Losing the CAS to another thread only means that thread
                // already moved it.
                1 -> CUR_UPDATER.compareAndSet(this, cur, cur.next())
                // Result 2 means the queue is closed, and the element is not added.
                2 -> return false
            }
        }
    }

    fun close() {
        while (true) {
            val cur = _cur as LockFreeTaskQueueCore<E>
            if (cur.close()) return
            CUR_UPDATER.compareAndSet(this, cur, cur.next())
        }
    }

    /**
     * These reads look only at the current core, so a concurrent offer or poll can change the
     * answer right after.
     */
    fun size(): Int = (_cur as LockFreeTaskQueueCore<E>).size
    fun isClosed() = (_cur as LockFreeTaskQueueCore<E>).isClosed()
    fun isEmpty(): Boolean = (_cur as LockFreeTaskQueueCore<E>).isEmpty
    fun <R> map(transform: (E) -> R): List<R> = (_cur as LockFreeTaskQueueCore<E>).map(transform)
    fun poll(): E? {
        while (true) {
            val cur = _cur as LockFreeTaskQueueCore<E>
            val result = cur.removeFirstOrNull()
            // REMOVE_FROZEN means retry on the successor core, and any other value, including null
            // when empty, is returned.
            if (result !== LockFreeTaskQueueCore.REMOVE_FROZEN) return result as E?
            CUR_UPDATER.compareAndSet(this, cur, cur.next())
        }
    }

    companion object {
        /**
         * Binds to the field by the name "_cur", so renaming that field breaks the updater.
         */
        private val CUR_UPDATER = AtomicReferenceFieldUpdater.newUpdater(LockFreeQueue::class.java, Any::class.java, "_cur")
    }
}
