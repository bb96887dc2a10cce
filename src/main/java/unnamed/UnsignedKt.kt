package unnamed

/** Converts an unsigned 32-bit value held in an [Int] to [Double]. */
@PublishedApi
internal fun uintToDouble(v: Int): Double = (v and Int.MAX_VALUE).toDouble() + (v ushr 31 shl 30).toDouble() * 2

/** Converts a [Double] to [UInt], clamping to the [UInt] range; NaN gives 0. */
@PublishedApi
internal fun doubleToUInt(v: Double): UInt {
  // Clamps against uintToDouble(0) and uintToDouble(-1), which are 0.0 and 4294967295.0, so
  // out-of-range inputs saturate instead of wrapping.
  return if (v.isNaN() || v <= uintToDouble(0)) 0u
  else if (v >= uintToDouble(-1)) UInt.MAX_VALUE
  else if (v <= 2147483647.0) v.toInt().toUInt()
  else (v - Int.MAX_VALUE).toInt().toUInt() + Int.MAX_VALUE.toUInt()
}

/** Compares two [Int] values as unsigned numbers. */
@PublishedApi
internal fun uintCompare(v1: Int, v2: Int): Int = (v1 xor Int.MIN_VALUE).compareTo(v2 xor Int.MIN_VALUE)

/**
 * Widening to Long makes both operands non-negative, so signed division gives the unsigned
 * quotient. A zero divisor throws ArithmeticException.
 */
@PublishedApi
internal fun uintDivide(v1: UInt, v2: UInt): UInt = (v1.toLong() / v2.toLong()).toUInt()

/**
 * Same widening as uintDivide, so the signed remainder equals the unsigned one.
 */
@PublishedApi
internal fun uintRemainder(v1: UInt, v2: UInt): UInt = (v1.toLong() % v2.toLong()).toUInt()

/** Converts a [Double] to [ULong], clamping to the [ULong] range; NaN gives 0. */
@PublishedApi
internal fun doubleToULong(v: Double): ULong {
  // The bounds are 0.0 and ulongToDouble(-1), which is 2^64. NaN and negatives give 0, and larger
  // values saturate.
  return if (v.isNaN() || v <= ulongToDouble(0)) 0u
  else if (v >= ulongToDouble(-1)) ULong.MAX_VALUE
  else if (v < 9223372036854775808.0) v.toLong().toULong()
  else (v - 9223372036854775808.0).toLong().toULong() + Long.MIN_VALUE.toULong()
}

/** Compares two [Long] values as unsigned numbers. */
@PublishedApi
internal fun ulongCompare(v1: Long, v2: Long): Int = (v1 xor Long.MIN_VALUE).compareTo(v2 xor Long.MIN_VALUE)

@PublishedApi
internal fun ulongDivide(v1: ULong, v2: ULong): ULong {
  val dividend = v1.toLong()
  val divisor = v2.toLong()
  // A divisor with the top bit set is at least 2^63, so the quotient is 0 or 1.
  if (divisor < 0) {
    return if (v1 < v2) 0uL else 1uL
  }
  if (dividend >= 0) {
    return (dividend / divisor).toULong()
  }
  // Divide the halved dividend, then correct the doubled quotient by at most one.
  val quotient = ((dividend ushr 1) / divisor) shl 1
  // The halved quotient is at most one short, so rem is below twice the divisor and needs one
  // correction at most.
  val rem = dividend - quotient * divisor
  return (quotient + if (rem.toULong() < divisor.toULong()) 0 else 1).toULong()
}

@PublishedApi
internal fun ulongRemainder(v1: ULong, v2: ULong): ULong {
  val dividend = v1.toLong()
  val divisor = v2.toLong()
  if (divisor < 0) {
    // With a divisor of at least 2^63, one subtraction is enough to bring v1 below v2.
    return if (v1 >= v2) v1 - v2 else v1
  }
  if (dividend >= 0) {
    return (dividend % divisor).toULong()
  }
  val quotient = ((dividend ushr 1) / divisor) shl 1
  val rem = dividend - quotient * divisor
  return (rem - if (rem.toULong() < divisor.toULong()) 0L else divisor).toULong()
}

/** Converts an unsigned 64-bit value held in a [Long] to [Double]. */
@PublishedApi
internal fun ulongToDouble(v: Long): Double = (v ushr 11).toDouble() * 2048 + (v and 2047)

/** Formats an unsigned 64-bit value held in a [Long] in base 10. */
internal fun ulongToString(v: Long): String = ulongToString(v, 10)

/** Formats an unsigned 64-bit value held in a [Long] in the given [base]. */
internal fun ulongToString(v: Long, base: Int): String {
  if (v >= 0) return v.toString(base)

  // Halving first keeps the division non-negative. Example: v = -1 (2^64-1) in base 10 gives
  // quotient 1844674407370955160 and rem 15, corrected to 1844674407370955161 and 5.
  var quotient = ((v ushr 1) / base) shl 1
  var rem = v - quotient * base
  if (rem >= base) {
    rem -= base
    quotient += 1
  }
  return quotient.toString(base) + rem.toString(base)
}
