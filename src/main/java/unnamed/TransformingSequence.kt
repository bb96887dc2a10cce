/*
 * Maps each element of source through transformer lazily. hasNext and next delegate directly, so
 * nothing is read ahead.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER")
package unnamed

internal class TransformingSequence<T, R> constructor(
    private val source: Sequence<T>,
    private val transformer: (T) -> R
) : Sequence<R> {
    override fun iterator(): Iterator<R> = object : Iterator<R> {
        val iterator = source.iterator()
        override fun next(): R {
            return transformer(iterator.next())
        }

        override fun hasNext(): Boolean {
            return iterator.hasNext()
        }
    }

    /**
     * Hands FlatteningSequence the original source and transformer, not this sequence.
     */
    internal fun <E> flatMap(iterator: (R) -> Iterator<E>): Sequence<E> {
        return FlatteningSequence<T, R, E>(source, transformer, iterator)
    }
}
