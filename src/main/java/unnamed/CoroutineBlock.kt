package unnamed

/**
 * Holds a suspending block run with fm0 as receiver and T as argument.
 */
@io4(version = "1.7")
@aq5(markerClass = b41::class)
class CoroutineBlock<T, R>(
    val block: suspend fm0<T, R>.(T) -> R,
)
