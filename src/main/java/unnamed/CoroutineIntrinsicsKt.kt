package unnamed

import kotlin.coroutines.Continuation

/**
 * Never runs as written; the body is supplied as an intrinsic.
 */
@SinceKotlin("1.3")
public suspend fun <T> suspendUninterceptedOrReturn(block: (Continuation<T>) -> Any?): T {
    throw NotImplementedError("Implementation of suspendCoroutineUninterceptedOrReturn is intrinsic")
}

/**
 * This marker is what a block returns when it suspended instead of producing a value.
 */
@SinceKotlin("1.3")
public val COROUTINE_SUSPENDED: Any
    get() = CoroutineSingletons.COROUTINE_SUSPENDED
