package unnamed

import kotlin.coroutines.Continuation

// Hands the completion back unchanged.
@SinceKotlin("1.3")
public inline fun <T> a(completion: Continuation<T>): Continuation<T> = completion

/**
 * These bodies are empty and inline, so calls compile to nothing.
 */
@SinceKotlin("1.3")
public inline fun b(frame: Continuation<*>) {
}

@SinceKotlin("1.3")
public inline fun c(frame: Continuation<*>) {
}
