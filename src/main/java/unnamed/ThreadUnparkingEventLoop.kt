@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER")
package unnamed


import kotlinx.coroutines.DefaultExecutor

import kotlinx.coroutines.EventLoopImplBase

import kotlinx.coroutines.EventLoop

import java.util.concurrent.locks.LockSupport

internal abstract class ThreadUnparkingEventLoop : EventLoop() {
    /**
     * Hands [task] over to the [DefaultExecutor].
     */
    open fun schedule(timeMillis: Long, task: EventLoopImplBase.DelayedTask) {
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
