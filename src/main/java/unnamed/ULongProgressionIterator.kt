package unnamed

import java.util.NoSuchElementException

/**
 * An iterator over a progression of values of type `ULong`.
 * @property step the number by which the value is incremented on each step.
 */
@SinceKotlin("1.3")
class ULongProgressionIterator(first: ULong, last: ULong, step: Long) : Iterator<ULong> {
  private val finalElement = last
  private var hasNext: Boolean = if (step > 0) first <= last else first >= last
  /**
   * A negative step becomes its two's-complement ULong, so adding it wraps downward; for example,
   * -1 adds ULong.MAX_VALUE.
   */
  private val step = step.toULong()
  private var next = if (hasNext) first else finalElement

  override fun hasNext(): Boolean = hasNext

  override fun next(): ULong {
    val value = next
    // Stops only on equality with last, so last must be reachable from first in whole steps.
    if (value == finalElement) {
      if (!hasNext) throw NoSuchElementException()
      hasNext = false
    } else {
      next += step
    }
    return value
  }
}
