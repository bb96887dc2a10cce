package unnamed

/**
 * Fixes the queue's constructor flag to false for SubmittedTask items.
 */
class DefaultListState: LockFreeQueue<SubmittedTask>(false)
