package unnamed

import java.util.concurrent.Executors
import java.util.concurrent.atomic.AtomicInteger
import kotlinx.coroutines.ExecutorCoroutineDispatcher
import kotlinx.coroutines.asCoroutineDispatcher

/**
 * Creates a dispatcher backed by one daemon thread named [name].
 */
public fun newSingleThreadScheduler(
    name: String
): ExecutorCoroutineDispatcher = newScheduler(1, name)

/**
 * Creates a dispatcher backed by a scheduled pool of [nThreads] daemon threads named after [name].
 */
public fun newScheduler(
    nThreads: Int,
    name: String
): ExecutorCoroutineDispatcher {
    // Zero or negative thread counts fail here with IllegalArgumentException.
    require (nThreads >= 1)
        { "Expected at least one thread, but $nThreads specified" }
    // One counter per pool, so thread numbers start at 1 for each new scheduler.
    val threadNo = AtomicInteger()
    return Executors.newScheduledThreadPool(nThreads) { runnable ->
        newNamedThread(nThreads, name, threadNo, runnable)
    }.asCoroutineDispatcher()
}

/**
 * With one thread the name is used as given; otherwise threads are "name-1", "name-2", and so on.
 * Daemon threads don't keep the JVM alive.
 */
fun newNamedThread(
    nThreads: Int,
    name: String,
    threadNo: AtomicInteger,
    runnable: Runnable
) = Thread(runnable, if (nThreads == 1) name else "$name-${threadNo.incrementAndGet()}").apply { isDaemon = true }
