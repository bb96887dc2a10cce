/*
 * Holds an upstream flow with its extra buffer capacity, overflow policy and coroutine context as
 * public JVM fields.
 */
package unnamed

import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.channels.BufferOverflow

import kotlinx.coroutines.flow.Flow

internal class BufferedFlowSpec<T>(
    @JvmField val upstream: Flow<T>,
    @JvmField val extraBufferCapacity: Int,
    @JvmField val onBufferOverflow: BufferOverflow,
    @JvmField val context: CoroutineContext
)
