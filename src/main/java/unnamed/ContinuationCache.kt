/*
 * Exposes one shared empty array of unit continuations as a static field.
 */
@file:JvmName("ContinuationCache")

package unnamed

import kotlin.coroutines.Continuation

@JvmField
val EMPTY_CONTINUATIONS: Array<Continuation<Unit>> = emptyArray()
