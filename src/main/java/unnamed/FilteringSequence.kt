package unnamed

internal class FilteringSequence<T>(

        /**
         * The wrapped sequence.
         */
        private val source: Sequence<T>,

        /**
         * Specifies whether matching elements should be returned or not. If true, then the [iterator] only returns
         * elements which match the [predicate]. If false, then the [iterator] returns only elements which do not match
         * the [predicate].
         */
        private val sendWhen: Boolean = true,

        /**
         * A function which returns true or false depending on whether an element should be returned.
         */
        private val predicate: (T) -> Boolean

) : Sequence<T> {
    override fun iterator(): Iterator<T> = object : Iterator<T> {

        val iterator = source.iterator()

        // -1 means the next match has not been searched for yet, 0 means the source is exhausted,
        // and 1 means nextItem holds a match.
        var nextState: Int = -1

        var nextItem: T? = null


        // Consumes source elements until the predicate result equals sendWhen, so skipped elements
        // cannot be read again.
        private fun calNext() {
            while (iterator.hasNext()) {
                val item = iterator.next()
                if (predicate(item) == sendWhen) {
                    nextItem = item
                    nextState = 1
                    return
                }
            }

            nextState = 0
        }

        override fun next(): T {
            if (nextState == -1)
                calNext()

            if (nextState == 0)
                throw NoSuchElementException()

            val result = nextItem
            // Clearing the item and resetting to -1 makes the next call search again and drops the
            // reference.
            nextItem = null
            nextState = -1
            @Suppress("UNCHECKED_CAST") // Since state must be 1 here, result is definitely T
            return result as T
        }

        override fun hasNext(): Boolean {
            if (nextState == -1)
                calNext()

            return nextState == 1
        }
    }
}
