package unnamed

/**
 * Handler over an optional parent job that never claims a child's cancellation.
 */
internal class ParentFailureHandler(parent: Job?) : FailureHandlerBase(parent) {
    /**
     * 子节点取消时一律返回 false，不做处理。
     */
    override fun childCancelled(cause: Throwable): Boolean = false
}
