package unnamed

/**
 * A source of elements together with a way to get a key for each of them.
 */
@SinceKotlin("1.1")
public interface Grouping<T, out K> {

    /**
     * Returns a key for the element.
     */
    public fun keyOf(element: T): K

    /**
     * Returns an iterator over the source elements.
     */
    public fun sourceIterator(): Iterator<T>
}
