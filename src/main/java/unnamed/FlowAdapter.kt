package unnamed

import kotlinx.coroutines.channels.BufferOverflow
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.flow.Flow

/**
 * collect, snapshot and value all go straight to the wrapped flow.
 */
private class FlowAdapter<T>(
    val flow: Flow<T>,
    val job: CoroutineContextElement?
) : Flow<T>, FlowSource<T>, ValueProvider<T> {
    override suspend fun collect(collector: FlowCollector<T>) {
        flow.collect(collector)
    }

    override fun snapshot(): List<T> {
        return flow.snapshot()
    }

    override fun toChannelFlow(
        context: CoroutineContext,
        capacity: Int,
        onBufferOverflow: BufferOverflow
    ): CollectableFlow<T> {
        return toBufferedFlow(context, capacity, onBufferOverflow)
    }

    override val value: T
        get() = flow.value
}
