/*
 * Runs a coroutine that is itself a Channel. Every send, receive, select clause, close and status
 * query is forwarded to the wrapped channel, while the coroutine's job owns cancellation. Each
 * cancel overload funnels into cancelInternal, which turns the cause into a CancellationException,
 * cancels the channel with it and then cancels the coroutine, so consumers and the job stop
 * together.
 */
@file:OptIn(InternalCoroutinesApi::class)
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "DEPRECATION_ERROR", "DEPRECATION")
package unnamed

import kotlinx.coroutines.InternalCoroutinesApi

import kotlinx.coroutines.AbstractCoroutine
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.ChannelIterator
import kotlinx.coroutines.channels.ChannelResult
import kotlinx.coroutines.JobCancellationException
import kotlinx.coroutines.selects.SelectClause1
import kotlinx.coroutines.selects.SelectClause2
import kotlinx.coroutines.channels.SendChannel

import java.util.concurrent.CancellationException
import kotlin.coroutines.CoroutineContext

open class ChannelCoroutine<E>(
    parentContext: CoroutineContext,
    val channel: Channel<E>,
    initParentJob: Boolean,
    active: Boolean
) : AbstractCoroutine<Unit>(parentContext, initParentJob, active), Channel<E> {

    override val onReceiveCatching: SelectClause1<ChannelResult<E>> get() {
        return channel.onReceiveCatching
    }

    override val onReceive: SelectClause1<E> get() {
        return channel.onReceive
    }

    override suspend fun send(element: E) {
        channel.send(element)
    }

    override fun tryReceive(): ChannelResult<E> {
        return channel.tryReceive()
    }

    override suspend fun receive(): E {
        return channel.receive()
    }

    override val onSend: SelectClause2<E, SendChannel<E>> get() {
        return channel.onSend
    }

    /**
     * Closing only closes the wrapped channel; it neither completes nor cancels the coroutine's
     * job.
     */
    override fun close(cause: Throwable?): Boolean {
        return channel.close(cause)
    }

    override fun trySend(element: E): ChannelResult<Unit> {
        return channel.trySend(element)
    }

    override val isClosedForSend: Boolean get() {
        return channel.isClosedForSend
    }


    @Deprecated(
        message = "Since 1.2.0, binary compatibility with versions <= 1.1.x",
        level = DeprecationLevel.HIDDEN
    ) // Binary compatibility
    /**
     * Hidden legacy overload: it ignores cause, builds a fresh JobCancellationException and always
     * reports true.
     */
    final override fun cancel(cause: Throwable?): Boolean {
        cancelInternal(JobCancellationException(cancellationExceptionMessage(), null, this))
        return true
    }


    override fun cancel() {
        cancelInternal(JobCancellationException(cancellationExceptionMessage(), null, this))
    }

    /**
     * A null e gets a default JobCancellationException; this overload returns early once the job
     * is cancelled, a check the other two cancel overloads do not make.
     */
    final override fun cancel(e: CancellationException?) {
        if (isCancelled) return
        cancelInternal(e ?: JobCancellationException(cancellationExceptionMessage(), null, this))
    }

    /**
     * The handler is registered on the wrapped channel, so it runs when that channel is closed or
     * cancelled, including through cancelInternal.
     */
    override fun invokeOnClose(handler: (Throwable?) -> Unit) {
        channel.invokeOnClose(handler)
    }

   /**
    * Shared path for the cancel overloads; the same converted exception goes to the channel and to
    * cancelCoroutine, so both report one cause.
    */
   override fun cancelInternal(e: Throwable) {
        val e = e.toCancellationException()
        channel.cancel(e)
        cancelCoroutine(e)
    }

    @Deprecated(
        message = "Deprecated in favor of 'receiveCatching'. Please note that the provided replacement does not rethrow channel's close cause as 'receiveOrNull' did, for the detailed replacement please refer to the 'receiveOrNull' documentation",
        level = DeprecationLevel.ERROR, replaceWith = ReplaceWith(expression = "receiveCatching().getOrNull()")
    )
    override suspend fun receiveOrNull(): E? {
        return channel.receiveOrNull()
    }

    override val isEmpty: Boolean get() {
        return channel.isEmpty
    }

    override fun iterator(): ChannelIterator<E> {
        return channel.iterator()
    }

    /**
     * Returns this coroutine, not the raw channel, so cancelling through the result also cancels
     * the job.
     */
    fun asChannel(): Channel<E> = this

    @Deprecated(
        message = "Deprecated in the favour of 'trySend' method",
        level = DeprecationLevel.ERROR,
        replaceWith = ReplaceWith(expression = "trySend(element).isSuccess")
    )
    override fun offer(element: E): Boolean {
        return channel.offer(element)
    }

    override val isClosedForReceive: Boolean get() {
        return channel.isClosedForReceive
    }

    override val onReceiveOrNull: SelectClause1<E?> get() {
        return channel.onReceiveOrNull
    }

    override suspend fun receiveCatching(): ChannelResult<E> {
        return channel.receiveCatching()
    }
    @Deprecated(
        message = "Deprecated in the favour of 'tryReceive'. Please note that the provided replacement does not rethrow channel's close cause as 'poll' did, for the precise replacement please refer to the 'poll' documentation",
        level = DeprecationLevel.ERROR,
        replaceWith = ReplaceWith(expression = "tryReceive().getOrNull()")
    )
    override fun poll(): E? {
        return channel.poll()
    }
}
