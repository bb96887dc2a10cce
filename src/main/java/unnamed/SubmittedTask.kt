package unnamed

abstract class SubmittedTask(
  @JvmField
  var submissionTime: Long = 0,
  @JvmField
  var taskContext:TaskContext = DefaultTaskContext
): Runnable {
  /**
   * Read on every access, so it follows a reassigned taskContext.
   */
  val taskPriority: Int
    get() = taskContext.getPriority()
}
