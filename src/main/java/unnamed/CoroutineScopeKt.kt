@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER")
package unnamed

import kotlinx.coroutines.intrinsics.startUndispatchedOrReturn

import kotlinx.coroutines.internal.ContextScope
import kotlinx.coroutines.internal.ScopeCoroutine

import java.util.concurrent.CancellationException
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.coroutineContext
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.ensureActive

/**
 * Creates a scope for [context], adding a new [Job] when the context has none.
 */
fun scopeOf(context: CoroutineContext): CoroutineScope {
    // A Job is added so the scope can be cancelled (see cancelWithScope). A Job already in the
    // context is reused as is.
    return ContextScope(if (context[Job] == null) context + Job() else context)
}

/**
 * Returns a scope whose context is this scope's context combined with [context].
 */
fun CoroutineScope.fork(context: CoroutineContext): CoroutineScope {
    // Elements of context replace same-key elements of this scope, including its Job when one is
    // given.
    return ContextScope(coroutineContext + context)
}


/**
 * Creates default scope
 */
fun defaultScope(): CoroutineScope {
    // SupervisorJob: a failing child cancels neither its siblings nor the scope.
    return ContextScope(SupervisorJob() + Dispatchers.Default)
}

/**
 * Cancels the scope with given [message] and [cause].
 * This function throws [IllegalStateException] when scope does not have a job.
 * @param message the message to be used for [CancellationException].
 * @param cause the cause to be used for [CancellationException].
 */
fun CoroutineScope.cancelWithMessage(message: String, cause: Throwable? = null) =
    cancelWithScope(CancellationException(message).apply { initCause(cause) })

/**
 * Cancels the scope with optional CancellationException.
 * This function throws [IllegalStateException] when scope does not have a job.
 * @param e the optional CancellationException.
 */
fun CoroutineScope.cancelWithScope(e: CancellationException? = null) =
    coroutineContext[Job]?.cancel(e) ?: throw IllegalStateException("Scope cannot be cancelled because it does not have a job: $this")

/**
 * Runs [block] in a new scope that inherits the caller's context and returns its result.
 */
suspend fun <R> coroutineScope(block: suspend CoroutineScope.() -> R): R =
    suspendCoroutineUninterceptedOrReturn { continuation ->
        val coroutine = ScopeCoroutine(continuation.context, continuation)
        // Following suspendCoroutineUninterceptedOrReturn, the value returned here is either the
        // block's result or COROUTINE_SUSPENDED, and in the latter case the caller resumes later.
        coroutine.startUndispatchedOrReturn(coroutine, block)
    }

/**
 * Inline, so coroutineContext is read inside the calling coroutine and gives the caller's context.
 */
suspend inline fun currentContext(): CoroutineContext {
    return coroutineContext
}

/**
 * Throws if the job of the scope is no longer active.
 */
fun CoroutineScope.ensureActive() = coroutineContext.ensureActive()

/**
 * Whether the job of the scope is active; true when the scope has no job.
 */
val CoroutineScope.isActive: Boolean get() = coroutineContext[Job]?.isActive ?: true
