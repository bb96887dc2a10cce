package unnamed

/**
 * An iterator over a sequence of values of type `Int`.
 */
public abstract class IntIterator : Iterator<Int> {
    /**
     * next is final so it always goes through nextInt. Subclasses implement only the unboxed
     * version.
     */
    override final fun next() = nextInt()

    /** Returns the next value in the sequence without boxing. */
    public abstract fun nextInt(): Int
}
