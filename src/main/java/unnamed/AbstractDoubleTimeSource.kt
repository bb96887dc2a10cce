/*
 * Provides a time source whose readings are doubles in a fixed unit and whose marks can be
 * compared. markNow stores the current read() with a zero offset, and plus changes only the
 * offset, never the reading. elapsedNow and minus convert differences between raw readings into a
 * Duration in the source's unit and then account for the offsets. Marks from different sources
 * cannot be subtracted, and equals holds when subtraction gives zero.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER")
package unnamed

import kotlin.time.shortName

import kotlin.time.toDuration

import kotlin.time.ComparableTimeMark

import kotlin.time.TimeSource

import kotlin.time.DurationUnit

import kotlin.time.Duration

import kotlin.time.ExperimentalTime

@ExperimentalTime
@Deprecated("Using AbstractDoubleTimeSource is no longer recommended, use AbstractLongTimeSource instead.")
@SinceKotlin("1.3")
internal abstract class AbstractDoubleTimeSource(
    val unit: DurationUnit
) : TimeSource.WithComparableMarks {
    /**
     * A mark keeps the raw double reading plus an offset that starts at Duration.ZERO.
     */
    override fun markNow(): ComparableTimeMark = DoubleTimeMark(read(), this, Duration.ZERO)

    /** Returns the reading of this time source. */
    abstract fun read(): Double

    class DoubleTimeMark(
        private val reading: Double,
        private val timeSource: AbstractDoubleTimeSource,
        private val offset: Duration
    ) : ComparableTimeMark {

        /**
         * Example: reading 2.0 ms, current read 5.0 ms and offset 1 ms give 3 ms minus 1 ms, which
         * is 2 ms.
         */
        override fun elapsedNow(): Duration = (timeSource.read() - reading).toDuration(timeSource.unit) - offset

        override fun plus(duration: Duration): ComparableTimeMark =
            DoubleTimeMark(reading, timeSource, offset + duration)

        override fun minus(other: ComparableTimeMark): Duration {
            if (other is DoubleTimeMark && timeSource == other.timeSource) {
                // When both offsets are the same infinity, their difference would be undefined for
                // Duration, so zero is returned first.
                return if (offset == other.offset && offset.isInfinite()) {
                    Duration.ZERO
                } else {
                    val clockDiff = offset - other.offset
                    val delta = (reading - other.reading).toDuration(timeSource.unit)
                    // Exact cancellation returns zero directly, which also covers an infinite
                    // delta against an opposite infinite offset. Example: readings 10 s and 4 s
                    // with offsets 0 and 6 s give 6 s and -6 s, so the result is zero.
                    if (delta == -clockDiff) {
                        Duration.ZERO
                    } else {
                        delta + clockDiff
                    }
                }
            }
            throw IllegalArgumentException("Subtracting or comparing time marks from different time sources is not possible: $this and $other")
        }

        override fun equals(other: Any?): Boolean =
            other is DoubleTimeMark && timeSource == other.timeSource && minus(other) == Duration.ZERO

        /**
         * Marks that subtract to zero have equal reading-plus-offset sums, so the hash agrees with
         * equals.
         */
        override fun hashCode(): Int =
            (reading.toDuration(timeSource.unit) + offset).hashCode()

        override fun toString(): String =
            "DoubleTimeMark(${reading}${timeSource.unit.shortName()} + $offset, $timeSource)"
    }
}
