/*
 * Lazily drops the longest run of leading source elements that satisfy the predicate, then passes
 * every later element through unchanged. Each call to iterator opens a fresh source iterator and
 * keeps a three-way state and a one-element buffer. Both hasNext and next run the skip on first
 * use, so either may be called first.
 */
package unnamed

/**
 * Skips the leading elements for which [predicate] holds, then yields the rest.
 */
class DropWhileSequence<T>(
    private val sequence: Sequence<T>,
    private val predicate: (T) -> Boolean
) : Sequence<T> {

    override fun iterator(): Iterator<T> = object : Iterator<T> {
        val iterator = sequence.iterator()
        // -1: leading elements not yet skipped, 1: nextItem holds the first kept element, 0: pass through
        var nextState: Int = -1
        var nextItem: T? = null

        // Pulls source elements until one fails the predicate, then buffers it. If the source runs
        // out first, the state becomes 0 and hasNext answers from the exhausted source, so an
        // empty or all-matching source yields nothing.
        fun computeNext() {
            while (iterator.hasNext()) {
                val item = iterator.next()
                if (!predicate(item)) {
                    nextItem = item
                    nextState = 1
                    return
                }
            }
            nextState = 0
        }

        // Nothing is skipped until the first call to hasNext or next. For 1, 2, 5, 1 with
        // predicate "less than 3" this yields 5, then 1.
        override fun next(): T {
            if (nextState == -1) {
                computeNext()
            }

            if (nextState == 1) {
                val result = nextItem
                nextItem = null
                nextState = 0
                // A cast rather than a non-null assertion, so a kept null element is returned as
                // is.
                @Suppress("UNCHECKED_CAST")
                return result as T
            }

            // Past the first kept element the predicate is never checked again. When the source is
            // exhausted, its own next decides what is thrown.
            return iterator.next()
        }

        override fun hasNext(): Boolean {
            if (nextState == -1) {
                computeNext()
            }
            // With state 0 the answer comes only from the source, and the predicate is not
            // consulted again.
            return nextState == 1 || iterator.hasNext()
        }
    }
}
