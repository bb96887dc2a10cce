package unnamed

import kotlinx.coroutines.CompletableJob as CompletableElement
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job as CoroutineContextElement
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.supervisorScope

/**
 * The returned handler is bound to the given parent; a null parent gives a scope with no parent.
 */
fun createScope(parent: CoroutineContextElement? = null): CompletableElement = SupervisorJob(parent)

/**
 * Hidden from source, so only already-compiled callers of SupervisorJob still link to it.
 */
@Suppress("DeprecatedCallableAddReplaceWith")
@Deprecated("Since 1.2.0, binary compatibility with versions <= 1.1.x", level = DeprecationLevel.HIDDEN)
@JvmName("SupervisorJob")
public fun createSupervisorJob(parent: CoroutineContextElement? = null): CoroutineContextElement = createScope(parent)

suspend fun <R> runInScope(block: suspend CoroutineScope.() -> R): R =
    supervisorScope(block)
