package unnamed

import kotlin.time.ExperimentalTime

@ExperimentalTime
@SinceKotlin("1.3")
internal object MonotonicTimeSource : v35.c {
    /**
     * Readings are nanoseconds since this object was initialised. They come from System.nanoTime,
     * so they compare only within one process.
     */
    private val zeroNanos = System.nanoTime()

    override fun markNow(): aa0 {
        return v35.b.a.j(read())
    }

    fun read(): Long {
        return v35.b.a.m(elapsedNanos())
    }

    fun elapsedNanos(): Long {
        return System.nanoTime() - zeroNanos
    }

    fun elapsedFrom(timeMark: Long): Long {
        return rm2.e(elapsedNanos(), timeMark)
    }

    fun differenceBetween(one: Long, another: Long): Long {
        return rm2.g(one, another)
    }

    fun adjustReading(timeMark: Long, duration: Long): Long {
        val adjusted = rm2.c(timeMark, duration)
        return v35.b.a.m(adjusted)
    }

    override fun toString(): String = "TimeSource(System.nanoTime())"
}
