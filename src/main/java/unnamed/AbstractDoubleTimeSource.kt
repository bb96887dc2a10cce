package unnamed

import kotlin.time.ExperimentalTime

@ExperimentalTime
@Deprecated("Using AbstractDoubleTimeSource is no longer recommended, use AbstractLongTimeSource instead.")
@SinceKotlin("1.3")
internal abstract class AbstractDoubleTimeSource(
    val unit: zw0
) : v35.c {
    /**
     * A mark keeps the raw double reading plus an offset that starts at sw0.b.W().
     */
    override fun markNow(): aa0 = DoubleTimeMark(read(), this, sw0.b.W())

    /** Returns the reading of this time source. */
    abstract fun read(): Double

    class DoubleTimeMark(
        private val reading: Double,
        private val timeSource: AbstractDoubleTimeSource,
        private val offset: Long
    ) : aa0 {

        override fun elapsedNow(): Long = sw0.m0(yw0.l0(timeSource.read() - reading, timeSource.unit), offset)

        /**
         * Keeps the reading and changes only the offset, so the source is read again only by
         * elapsedNow.
         */
        override fun plus(duration: Long): aa0 =
            DoubleTimeMark(reading, timeSource, sw0.n0(offset, duration))

        /**
         * Throws IllegalArgumentException for a mark from another source or another mark type.
         */
        override fun minus(other: aa0): Long {
            if (other is DoubleTimeMark && timeSource == other.timeSource) {
                // Both offsets are checked first, before any reading difference is used.
                return if (sw0.t(offset, other.offset) && sw0.j0(offset)) {
                    sw0.b.W()
                } else {
                    val clockDiff = sw0.m0(offset, other.offset)
                    val delta = yw0.l0(reading - other.reading, timeSource.unit)
                    if (sw0.t(delta, sw0.D0(clockDiff))) {
                        sw0.b.W()
                    } else {
                        sw0.n0(delta, clockDiff)
                    }
                }
            }
            throw IllegalArgumentException("Subtracting or comparing time marks from different time sources is not possible: $this and $other")
        }

        /**
         * The source is compared first, so minus cannot throw from here.
         */
        override fun equals(other: Any?): Boolean =
            other is DoubleTimeMark && timeSource == other.timeSource && sw0.t(minus(other), sw0.b.W())

        override fun hashCode(): Int =
            sw0.f0(sw0.n0(yw0.l0(reading, timeSource.unit), offset))

        override fun toString(): String =
            "DoubleTimeMark(${reading}${cx0.h(timeSource.unit)} + ${sw0.A0(offset)}, $timeSource)"
    }
}
