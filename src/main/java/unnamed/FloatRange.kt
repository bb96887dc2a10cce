/*
 * Half-open float range exposed through OpenEndRange. All empty ranges count as equal and share
 * the hash -1, whatever their bounds.
 */
package unnamed

/**
 * A range of float values from [start] up to, but not including, [endExclusive].
 */
internal class FloatRange(override val start: Float, override val endExclusive: Float) : OpenEndRange<Float> {

    override fun contains(value: Float): Boolean = value >= start && value < endExclusive
    /**
     * The test is a negated less-than, so a NaN bound also makes the range empty. For example,
     * 2f..<2f is empty.
     */
    override fun isEmpty(): Boolean =  !(start < endExclusive)

    /**
     * A plain <= comparison of its two arguments, independent of start and endExclusive.
     */
    fun lessThanOrEqual(a: Float, b: Float): Boolean = a <= b

    override fun equals(other: Any?): Boolean =
        other is FloatRange && (isEmpty() && other.isEmpty() ||
                start == other.start && endExclusive == other.endExclusive)

    override fun hashCode(): Int =
        if (isEmpty()) -1 else 31 * start.hashCode() + endExclusive.hashCode()

    override fun toString(): String = "$start..<$endExclusive"
}
