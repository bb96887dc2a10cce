/*
 * A lazy sequence that skips the first count elements of a source sequence. Each iterator makes
 * its own pass and discards those elements on its first hasNext or next call, so nothing is
 * skipped before iteration begins. drop and take merge into a single window rather than stacking
 * wrappers.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER")
package unnamed

import kotlin.sequences.SubSequence

class SequenceWindow<T>(sequence: Sequence<T>, count: Int) : Sequence<T>, DropTakeSequence<T> {
    private final val sequence: Sequence<T>
    private final val count: Int

    private inner class DropIterator : Iterator<T> {
        val iterator: Iterator<T>
        var remaining: Int

        init {
            this.iterator = this@SequenceWindow.sequence.iterator()
            this.remaining = this@SequenceWindow.count
        }

        /**
         * Stops when the source runs out, so a count past the end gives an empty result and not an
         * error.
         */
        fun dropRemaining() {
            while (this.remaining > 0 && this.iterator.hasNext()) {
                this.iterator.next()
                this.remaining--
            }
        }

        override fun hasNext(): Boolean {
            dropRemaining()
            return this.iterator.hasNext()
        }

        override fun next(): T {
            dropRemaining()
            return this.iterator.next()
        }
    }

    init {
        this.sequence = sequence
        this.count = count
        if (!(this.count >= 0)) {
            throw IllegalArgumentException("count must be non-negative, but was ${this.count}.".toString())
        }
    }

    override fun iterator(): Iterator<T> {
        return DropIterator()
    }

    override fun drop(n: Int): Sequence<T> {
        // Example: a window of 3 with drop(2) becomes one window that skips 5. A negative total
        // means the Int sum overflowed, so the new window wraps this one instead.
        val total = this.count + n
        return if (total < 0) SequenceWindow(this, n) else SequenceWindow(this.sequence, total)
    }

    override fun take(n: Int): Sequence<T> {
        val start = this.count
        // Example: take(4) on a window of 3 gives SubSequence over indices 3 to 7. If the end
        // index overflows, it falls back to wrapping.
        val end = start + n
        return if (end < 0) TakeSequence(this, n) else SubSequence(this.sequence, start, end)
    }
}
