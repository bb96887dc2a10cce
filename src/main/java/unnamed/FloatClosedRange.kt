/*
 * A closed Float range that follows the standard rules for containment, emptiness and equality:
 * all empty ranges are equal and share the hash -1.
 */
package unnamed

class FloatClosedRange(
override val start: Float,
override val endInclusive: Float,
) : ClosedFloatingPointRange<Float> {
  override operator fun contains(value: Float): Boolean =
      value >= start && value <= endInclusive

  override fun lessThanOrEquals(a: Float, b: Float): Boolean = a <= b

  /**
   * Written as a negation so that a NaN bound, as in NaN..1f, makes the range empty.
   */
  override fun isEmpty(): Boolean = !(start <= endInclusive)

  override fun equals(other: Any?): Boolean {
    return other is FloatClosedRange && (isEmpty() && other.isEmpty() ||
        start == other.start && endInclusive == other.endInclusive)
  }

  override fun hashCode(): Int {
    return if (isEmpty()) -1 else 31 * start.hashCode() + endInclusive.hashCode()
  }

  override fun toString(): String = "$start..$endInclusive"

}
