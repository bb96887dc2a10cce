package unnamed

import okhttp3.internal.concurrent.TaskQueue

/**
 * A unit of work to be executed by a [TaskQueue].
 */
abstract class Task(
    /**
     * The task's name, also returned by [toString].
     */
    val name: String,

    /**
     * True if the task may be cancelled.
     */
    val cancelable: Boolean = true
) {
    /**
     * The queue this task belongs to.
     */
    var queue: TaskQueue? = null

    /**
     * The next execution time of this task; -1 until it is set.
     */
    var executeAt = -1L

    /**
     * Assigns this task to [queue]. A task may belong to one queue only.
     */
    internal fun addToQueue(queue: TaskQueue) {
        // Adding a task to the queue it already has does nothing. Adding it to a different queue
        // while one is set fails the check.
        if (this.queue === queue) return
        check(this.queue == null) { "task is in multiple queues" }
        this.queue = queue
    }

    abstract fun execute(): Long

    override fun toString() = name
}
