/*
 * Passes each task to AppDispatchers.IO through its Executor adapter; execute returns without
 * waiting for the task.
 */
package unnamed

import kotlinx.coroutines.asExecutor

/** Runs start-up work off the main thread. */
object TaskRunner {
    fun execute(task: () -> Unit) = AppDispatchers.IO.asExecutor().execute(task)
}
