package unnamed

val sentinel: Any = ResultWrapper.wrap(kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED)

@SinceKotlin("1.7")
fun <T, R> CoroutineBlock<T, R>.applyWith(value: T): R {
    // A new runner is built on every call; nothing is cached between calls.
    return BlockRunner<T, R>(block, value).run()
}
