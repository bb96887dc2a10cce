/*
 * Java-callable wrappers around the standard iterator builder. buildSequence makes a new iterator
 * on each iteration, so the block runs again from its start every time.
 */
package unnamed

import kotlin.coroutines.intrinsics.createCoroutineUnintercepted
import kotlin.sequences.Sequence
import kotlin.sequences.SequenceScope

/**
 * Builds lazy iterators and sequences from suspending generator blocks.
 */
object SequenceBuilders {
    /**
     * Lazy: the block runs only as far as needed to yield the next element requested.
     */
    @JvmStatic
    fun <T> buildIterator(block: suspend SequenceScope<T>.() -> Unit): Iterator<T> {
        return iterator(block)
    }

    @JvmStatic
    fun <T> buildSequence(block: suspend SequenceScope<T>.() -> Unit): Sequence<T> = Sequence { buildIterator(block) }

    const val STATE_NOT_READY = 0
    const val STATE_MANY_NOT_READY = 1
    const val STATE_MANY_READY = 2
    const val STATE_DONE = 3
    const val STATE_READY = 4
    const val STATE_FAILED = 5
}
