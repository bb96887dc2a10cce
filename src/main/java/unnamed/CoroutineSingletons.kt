package unnamed

/**
 * A suspend call returning COROUTINE_SUSPENDED has suspended rather than produced a result.
 */
@SinceKotlin("1.3")
public enum class CoroutineSingletons { COROUTINE_SUSPENDED, UNDECIDED, RESUMED }
