@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER")
package unnamed

/**
 * Holds a suspending block run with DeepRecursiveScope as receiver and T as argument.
 */
@SinceKotlin(version = "1.7")
@WasExperimental(markerClass = [ExperimentalStdlibApi::class])
class CoroutineBlock<T, R>(
    val block: suspend DeepRecursiveScope<T, R>.(T) -> R,
)
