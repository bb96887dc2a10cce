/*
 * A closed range of Int values from start to endInclusive with step 1. It extends IntProgression,
 * and every bound, check and comparison reads the inherited first and last.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER")
package unnamed

public class IntRange(
    start: Int,
    endInclusive: Int
) : IntProgression(start, endInclusive, 1), OpenEndRange<Int>, ClosedRange<Int> {

    public override val start: Int
        get() = first

    @Deprecated("Can throw an exception when it's impossible to represent the value with Int type, for example, when the range includes MAX_VALUE. It's recommended to use 'endInclusive' property that doesn't throw.")
    @ExperimentalStdlibApi
    @SinceKotlin("1.7")
    public override val endExclusive: Int
        get() {
            // When last is Int.MAX_VALUE, last + 1 would overflow to Int.MIN_VALUE, so the getter
            // throws instead; 1..5 gives 6.
            if (last == Int.MAX_VALUE) {
                throw IllegalStateException("Cannot return the exclusive upper bound of a range that includes MAX_VALUE.")
            }
            return last + 1
        }

    public override val endInclusive: Int
        get() = last

    public override fun contains(value: Int): Boolean = first <= value && value <= last

    public override fun isEmpty(): Boolean = first > last

    /**
     * All empty ranges are equal regardless of their bounds, so 5..1 equals 1..0.
     */
    override fun equals(other: Any?): Boolean =
        other is IntRange && (isEmpty() && other.isEmpty() ||
                first == other.first && last == other.last)

    /**
     * All empty ranges share the hash -1 to stay consistent with equals; otherwise 2..3 gives 31 *
     * 2 + 3 = 65.
     */
    override fun hashCode(): Int =
        if (isEmpty()) -1 else (31 * first + last)

    override fun toString(): String = "$first..$last"

    /**
     * EMPTY is built as 1..0 because first > last makes it empty.
     */
    public companion object {
        /**
         * An empty range of values of type Int.
         */
        public val EMPTY: IntRange = IntRange(1, 0)
    }

}
