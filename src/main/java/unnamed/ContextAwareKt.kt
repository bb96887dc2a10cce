package unnamed

import androidx.activity.contextaware.ContextAware
import androidx.activity.contextaware.OnContextAvailableListener

import android.content.Context
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * Calls the given [onContextAvailable] function when [Context] is available
 * and returns the result if [ContextAware] has already a [Context]
 */
public suspend fun <R> ContextAware.withContextAvailable(onContextAvailable: (Context) -> R): R {
    val context = peekAvailableContext()
    // When a context is already present, the callback runs at once on the caller and nothing
    // suspends.
    if (context != null) return onContextAvailable(context)
    return suspendCancellableCoroutine { cont ->
        val listener = object : OnContextAvailableListener {
            override fun onContextAvailable(context: Context) {
                // runCatching hands any exception thrown by the callback to the waiting coroutine
                // instead of to whoever fires the listener.
                cont.resumeWith(runCatching { onContextAvailable(context) })
            }
        }
        addOnContextAvailableListener(listener)
        // On cancellation the listener is removed, so a cancelled call stops waiting for the
        // context.
        cont.invokeOnCancellation {
            removeOnContextAvailableListener(listener)
        }
    }
}

/**
 * Calls the given [onContextAvailable] function when [Context] is available
 * and returns the result if [ContextAware] has already a [Context]
 */
public suspend fun <R> ContextAware.withContextAvailableTraced(onContextAvailable: (Context) -> R): R {
    val context = peekAvailableContext()
    if (context != null) return onContextAvailable(context)
    return suspendCancellableCoroutine { cont ->
        val listener = object : OnContextAvailableListener {
            override fun onContextAvailable(context: Context) {
                cont.resumeWith(runCatching { onContextAvailable(context) })
            }
        }
        addOnContextAvailableListener(listener)
        cont.invokeOnCancellation {
            removeOnContextAvailableListener(listener)
        }
    }
}
