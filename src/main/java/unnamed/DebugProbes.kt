/*
 * No-op coroutine probes: the created probe returns its completion unchanged, while the resumed
 * and suspended probes do nothing.
 */
package unnamed

import kotlin.coroutines.Continuation

// Hands the completion back unchanged.
@SinceKotlin("1.3")
public inline fun <T> probeCoroutineCreated(completion: Continuation<T>): Continuation<T> = completion

@SinceKotlin("1.3")
public inline fun probeCoroutineResumed(frame: Continuation<*>) {
}

@SinceKotlin("1.3")
public inline fun probeCoroutineSuspended(frame: Continuation<*>) {
}
