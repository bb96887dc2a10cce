/*
 * Converts a Byte, Int, Long or Short to UShort by narrowing it to Short first, so only the low 16
 * bits remain. For example, Int 65537 becomes 1u and Byte -1 becomes 65535u.
 */
package unnamed

import kotlin.toUShort as stdToUShort

@SinceKotlin("1.5")
inline fun Byte.toUShort(): UShort = this.toShort().stdToUShort()

@SinceKotlin("1.5")
inline fun Int.toUShort(): UShort = this.toShort().stdToUShort()

@SinceKotlin("1.5")
inline fun Long.toUShort(): UShort = this.toShort().stdToUShort()

@SinceKotlin("1.5")
inline fun Short.toUShort(): UShort = this.stdToUShort()
