@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER")
package unnamed


import kotlinx.coroutines.DefaultExecutor

import kotlinx.coroutines.EventLoopImplBase as EventLoopImpl

import kotlinx.coroutines.EventLoop as EventLoopBase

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
            LockSupport.unpark(thread)
        }
    }

}
