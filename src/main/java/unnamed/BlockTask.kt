package unnamed

class BlockTask(
    @JvmField val block: Runnable, submissionTime: Long,
    taskContext: TaskContext
) : SubmittedTask(submissionTime, taskContext) {
    override fun run() {
        try {
            block.run()
        } finally {
            // Runs even when block throws. The exception then still propagates.
            taskContext.afterTask()
        }
    }

    override fun toString(): String {
        return "Task[${block.classSimpleName}@${block.hexAddress}, $submissionTime, $taskContext]"
    }


}
