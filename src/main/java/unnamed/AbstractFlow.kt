/*
 * Lets subclasses emit from collectSafely, while the final collect wraps the caller's collector in
 * a SafeCollector bound to the current coroutine context. A finally block releases that wrapper
 * whether emission completes or throws, and the file-level suppression gives access to the
 * library-internal SafeCollector.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER")
package unnamed

import kotlinx.coroutines.flow.FlowCollector

import kotlinx.coroutines.flow.CancellableFlow
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.internal.SafeCollector

import kotlin.coroutines.coroutineContext

/**
 * Wraps the collector into a [SafeCollector] and releases it once [collectSafely] has finished.
 */
@ExperimentalCoroutinesApi
public abstract class AbstractFlow<T> : Flow<T>, CancellableFlow<T> {

    public final override suspend fun collect(collector: FlowCollector<T>) {
        // Every emission from collectSafely goes through this wrapper rather than the caller's
        // collector directly.
        val safeCollector = SafeCollector(collector, coroutineContext)
        try {
            collectSafely(safeCollector)
        } finally {
            safeCollector.releaseIntercepted()
        }
    }

    public abstract suspend fun collectSafely(collector: FlowCollector<T>)
}
