package unnamed

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.FlowCollector

internal class JobBoundFlow<T>(flow: SnapshotFlow<T>, private val job: Job?): SnapshotFlow<T>, FlowMarker<T>, ChannelFlow<T> {

    private val flow = flow as SnapshotFlow<T>
    /**
     * Collect and snapshot pass straight through to the wrapped flow.
     */
    override suspend fun collect(collector: FlowCollector<T>) = flow.collect(collector)
    override fun snapshot(): List<T> = flow.snapshot()

    /**
     * Fusion is built over this wrapper, not over the inner flow.
     */
    override fun fuse(
        context: CoroutineContext,
        capacity: Int,
        onBufferOverflow: BufferOverflow
    ): CollectableFlow<T> = ChannelFlows.fuse(this, context, capacity, onBufferOverflow)
}
