/*
 * Gives this package access to internal kotlinx.coroutines flow helpers by suppressing visibility
 * checks. It can turn any flow into a ChannelFlow, run a block under a new context without a
 * dispatch, and wrap collectors with an emit context. Nothing here keeps state between calls.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER")
@file:OptIn(InternalCoroutinesApi::class)
package unnamed

import kotlinx.coroutines.flow.internal.withContextUndispatched

import kotlinx.coroutines.internal.threadContextElements

import kotlinx.coroutines.InternalCoroutinesApi

import kotlinx.coroutines.flow.internal.ChannelFlow
import kotlinx.coroutines.flow.internal.ChannelFlowOperatorImpl
import kotlinx.coroutines.flow.internal.NopCollector
import kotlinx.coroutines.flow.internal.SendingCollector

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn

/**
 * A flow that is already a ChannelFlow comes back as is, so calling this again on the result adds
 * no second wrapper.
 */
fun <T> Flow<T>.asChannelFlow(): ChannelFlow<T> =
    this as? ChannelFlow<T> ?: ChannelFlowOperatorImpl(this)

// Invokes block with newContext installed, without dispatching, and restores the thread context afterwards.
suspend fun <T, V> withUndispatchedContext(
    newContext: CoroutineContext,
    value: V,
    countOrElement: Any = threadContextElements(newContext),
    block: suspend (V) -> T
): T = withContextUndispatched(newContext, value, countOrElement, block)

/**
 * Only SendingCollector and NopCollector come back unwrapped. Any other collector is wrapped
 * together with emitContext, so callers should use the returned collector and not the original.
 */
fun <T> FlowCollector<T>.withUndispatchedContextCollector(emitContext: CoroutineContext): FlowCollector<T> =
    when (this) {
        is SendingCollector<*>, is NopCollector -> this
        else -> UndispatchedContextCollector(this, emitContext)
    }
