package unnamed

public open class IterableUtils {
    companion object {
        /**
         * Wraps the given iterator factory into an [Iterable].
         */
        @JvmStatic
        public fun <T> asIterable(iterator: () -> Iterator<T>): Iterable<T> =
            object : Iterable<T> {
                // Each iterator() call invokes the factory, so repeated traversal works only if
                // the factory returns a fresh iterator.
                override fun iterator(): Iterator<T> = iterator.invoke()
            }

        /**
         * Returns the size of this iterable if it is known, or the specified [defaultValue] otherwise.
         */
        @JvmStatic
        public fun <T> Iterable<T>.sizeOrDefault(defaultValue: Int): Int {
            // Only a Collection reports its size without iterating; other iterables are not
            // consumed.
            return when (this) {
                is Collection<*> -> this.size
                else -> defaultValue
            }
        }

        /**
         * Returns the size of this iterable if it is known, or `null` otherwise.
         */
        @JvmStatic
        public fun <T> Iterable<T>.sizeOrNull(): Int? {
            return when (this) {
                is Collection<*> -> this.size
                else -> null
            }
        }

        /**
         * Returns a single list of all elements from all collections in the given collection.
         */
        @JvmStatic
        public fun <T> Iterable<Iterable<T>>.flatten(): List<T> {
            // Keeps outer-then-inner order; an empty outer or inner iterable adds nothing.
            val result = ArrayList<T>()
            for (element in this) {
                result.addAll(element)
            }
            return result
        }

        /**
         * Returns a pair of lists, where
         * *first* list is built from the first values of each pair from this collection,
         * *second* list is built from the second values of each pair from this collection.
         */
        @JvmStatic
        public fun <T, R> Iterable<Pair<T, R>>.unzip(): Pair<List<T>, List<R>> {
            // 10 is only an initial capacity for non-collections; the lists grow as needed, so 3
            // pairs give lists of size 3.
            val expectedSize = sizeOrDefault(10)
            val listT = ArrayList<T>(expectedSize)
            val listR = ArrayList<R>(expectedSize)
            for (pair in this) {
                listT.add(pair.first)
                listR.add(pair.second)
            }
            // Both lists have the same length and are index-aligned.
            return listT to listR
        }
    }
}
