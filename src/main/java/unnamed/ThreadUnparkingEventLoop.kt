package unnamed

import java.util.concurrent.locks.LockSupport

internal abstract class ThreadUnparkingEventLoop : EventLoopBase() {
    /**
     * Hands [task] over to the [DefaultExecutor].
     */
    open fun schedule(timeMillis: Long, task: EventLoopImpl.DelayedTask) {
        DefaultExecutor.schedule(timeMillis, task)
    }

    /** The thread to unpark. */
    abstract val thread: Thread

    /** Unpark the [thread] unless called from it. */
    fun unpark() {
        val thread = thread
        // The calling thread is running this code, so it is not parked and needs no unpark.
        if (Thread.currentThread() !== thread) {
            (currentOrNull()?.unpark(thread)?.run { Unit } ?: run {
                LockSupport.unpark(thread)
                null
            })
        }
    }

}
