package unnamed

object DoubleConstants {
    /**
     * A constant holding the smallest *positive* nonzero value of type `Double`, 2<sup>-1074</sup>.
     */
    @SinceKotlin("1.4")
    const val MIN_VALUE: Double = Double.MIN_VALUE

    /**
     * A constant holding the largest positive finite value of type `Double`,
     * (2-2<sup>-52</sup>)&middot;2<sup>1023</sup>.
     */
    @SinceKotlin("1.4")
    const val MAX_VALUE: Double = Double.MAX_VALUE

    /**
     * A constant holding the positive infinity of type `Double`.
     */
    @SinceKotlin("1.4")
    const val POSITIVE_INFINITY: Double = Double.POSITIVE_INFINITY

    /**
     * A constant holding the negative infinity of type `Double`.
     */
    @SinceKotlin("1.4")
    const val NEGATIVE_INFINITY: Double = Double.NEGATIVE_INFINITY

    /**
     * A constant holding a Not-a-Number (NaN) value of type `Double`.
     * It is equivalent to the result of `0.0 / 0.0`.
     */
    @SinceKotlin("1.4")
    const val NaN: Double = Double.NaN

    /**
     * The number of bytes used to represent a `Double` value in binary form.
     */
    @SinceKotlin("1.4")
    const val BYTE_COUNT = 8

    /**
     * The number of bits used to represent a `Double` value in binary form.
     */
    @SinceKotlin("1.4")
    const val BIT_COUNT = 64

    /**
     * Getter twins of the constants above; 4.9E-324 is the rounded form of 2^-1074.
     */
    val minValue: Double get() = 4.9E-324

    /**
     * Same value as MAX_VALUE; arithmetic exceeding it yields positive infinity.
     */
    val maxValue: Double get() = 1.7976931348623157E308

    val positiveInfinity: Double get() = Double.POSITIVE_INFINITY

    val negativeInfinity: Double get() = Double.NEGATIVE_INFINITY

    /**
     * NaN never equals itself with ==, so test with isNaN().
     */
    val nan: Double get() = Double.NaN
}
