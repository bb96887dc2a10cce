@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER")
package unnamed

import kotlinx.coroutines.flow.internal.withContextUndispatched

import kotlinx.coroutines.internal.threadContextElements

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.flow.FlowCollector

internal class UndispatchedContextCollector<T>(
    downstream: FlowCollector<T>,
    private val context: CoroutineContext
) : FlowCollector<T> {
    /**
     * The thread context elements are counted once, when the collector is built, not on each emit.
     */
    private val oldState: Any? = threadContextElements(context)
    /**
     * The emit lambda is created once and reused for every value.
     */
    private val emitRef: suspend (T) -> Unit = { downstream.emit(it) }

    override suspend fun emit(value: T) =
        withContextUndispatched(context, value, oldState, emitRef)
}
