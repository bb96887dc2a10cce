/*
 * Declares two public top-level functions marked available since Kotlin 1.2.
 */
package unnamed

// Intentionally empty functions.
@SinceKotlin("1.2")
public fun placeholderFirst(): Unit {}

@SinceKotlin("1.2")
public fun placeholderSecond(): Unit {}
