/*
 * Adapts a suspending producer block into a fusible channel flow: collecting it starts a producer
 * whose scope is passed to the block, and every value the block sends reaches the collector
 * through that channel.
 */
@file:OptIn(InternalCoroutinesApi::class)
package unnamed

import kotlinx.coroutines.InternalCoroutinesApi

import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.internal.ChannelFlow
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.channels.ProducerScope

// ChannelFlow that runs ProducerScope block
internal open class BlockChannelFlow<T>(
  private val block: suspend ProducerScope<T>.() -> Unit,
  context: CoroutineContext = EmptyCoroutineContext,
  capacity: Int = Channel.BUFFERED,
  onBufferOverflow: BufferOverflow = BufferOverflow.SUSPEND
) : ChannelFlow<T>(context, capacity, onBufferOverflow) {
  override suspend fun collectTo(scope: ProducerScope<T>) = block(scope)
  /**
   * Keeps the same block while swapping context, capacity and overflow policy, so fused operators
   * such as buffer or flowOn rebuild this flow instead of wrapping it.
   */
  override fun create(
      context: CoroutineContext,
      capacity: Int,
      onBufferOverflow: BufferOverflow
  ): ChannelFlow<T> =
      BlockChannelFlow(block, context, capacity, onBufferOverflow)
  override fun toString(): String = "block[$block] -> ${super.toString()}"
}
