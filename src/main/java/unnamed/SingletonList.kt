/*
 * Read-only, one-element iterable that remembers the index its value sits at. get returns null for
 * every other index.
 */
package unnamed

public class SingletonList<T : Any>(public val value: T, public val index: Int) : Iterable<T> {
    fun get(i: Int): T? {
        return if (i == index) value else null
    }

    val size: Int
        get() = 1

    operator fun set(i: Int, value: T) {
        // Writing is never allowed, for any index.
        throw IllegalStateException()
    }

    override fun iterator(): Iterator<T> {
        return object : Iterator<T> {
            /**
             * Becomes false after the first next(), so iteration yields value exactly once. Any
             * further next() throws NoSuchElementException.
             */
            private var pending = true

            override fun hasNext(): Boolean {
                return pending
            }

            override fun next(): T {
                if (pending) {
                    pending = false
                    return value
                } else {
                    throw NoSuchElementException()
                }
            }
        }
    }
}
