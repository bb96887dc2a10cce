package unnamed

import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn

/**
 * The returned handler is bound to the given parent; a null parent gives a scope with no parent.
 */
fun createScope(parent: CoroutineContextElement? = null): CompletableElement = ParentFailureHandler(parent)

/**
 * Hidden from source, so only already-compiled callers of SupervisorJob still link to it.
 */
@Suppress("DeprecatedCallableAddReplaceWith")
@Deprecated("Since 1.2.0, binary compatibility with versions <= 1.1.x", level = DeprecationLevel.HIDDEN)
@JvmName("SupervisorJob")
public fun createSupervisorJob(parent: CoroutineContextElement? = null): CoroutineContextElement = createScope(parent)

suspend fun <R> runInScope(block: suspend CoroutineScope.() -> R): R =
    suspendCoroutineUninterceptedOrReturn { continuation ->
        val coroutine = ChildScopeCoroutine(continuation.context, continuation)
        // The lambda yields either the finished result or the suspended marker, as
        // suspendCoroutineUninterceptedOrReturn requires.
        coroutine.startOrReturn(coroutine, block)
    }
