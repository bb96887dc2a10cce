@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER")
package unnamed

import kotlin.time.DurationUnit

import java.util.concurrent.TimeUnit

/** Converts [value] expressed in [sourceUnit] to [targetUnit]. */
@SinceKotlin("1.3")
internal fun convertDoubleUnit(value: Double, sourceUnit: DurationUnit, targetUnit: DurationUnit): Double {
    val conversionRatio = targetUnit.timeUnit.convert(1, sourceUnit.timeUnit)
    // TimeUnit.convert truncates, so the ratio is 0 when the target unit is coarser. For 1500.0 ms
    // to seconds the ratio is 0, and the result is 1500.0 / 1000 = 1.5.
    return if (conversionRatio > 0) {
        value * conversionRatio
    } else {
        // the target unit is larger than the source unit, so divide by the reverse ratio
        value / sourceUnit.timeUnit.convert(1, targetUnit.timeUnit)
    }
}

/** Converts [value] expressed in [sourceUnit] to [targetUnit], saturating on overflow. */
@SinceKotlin("1.5")
internal fun convertLongUnitExact(value: Long, sourceUnit: DurationUnit, targetUnit: DurationUnit): Long {
    // TimeUnit.convert truncates toward zero and saturates at Long.MAX_VALUE or Long.MIN_VALUE on
    // overflow. For example, 1500 ms becomes 1 s.
    return targetUnit.timeUnit.convert(value, sourceUnit.timeUnit)
}

/** Converts [value] expressed in [sourceUnit] to [targetUnit], saturating on overflow. */
@SinceKotlin("1.5")
internal fun convertLongUnit(value: Long, sourceUnit: DurationUnit, targetUnit: DurationUnit): Long {
    return targetUnit.timeUnit.convert(value, sourceUnit.timeUnit)
}

@SinceKotlin("1.8")
internal fun TimeUnit.toDurationUnit(): DurationUnit = when (this) {
    TimeUnit.NANOSECONDS -> DurationUnit.NANOSECONDS
    TimeUnit.MICROSECONDS -> DurationUnit.MICROSECONDS
    TimeUnit.MILLISECONDS -> DurationUnit.MILLISECONDS
    TimeUnit.SECONDS -> DurationUnit.SECONDS
    TimeUnit.MINUTES -> DurationUnit.MINUTES
    TimeUnit.HOURS -> DurationUnit.HOURS
    TimeUnit.DAYS -> DurationUnit.DAYS
}

@SinceKotlin("1.8")
internal fun DurationUnit.toTimeUnit(): TimeUnit = this.timeUnit
