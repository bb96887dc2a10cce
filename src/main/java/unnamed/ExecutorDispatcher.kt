package unnamed

import java.util.concurrent.ExecutorService
import kotlin.coroutines.CoroutineContext

/**
 * A coroutine dispatcher that runs every block on the given [ExecutorService].
 */
class ExecutorDispatcher(val executor: ExecutorService) : CoroutineScopeHolder() {
  override fun dispatch(context: CoroutineContext, block: Runnable) {
    // Hands every block straight to the executor; a RejectedExecutionException from a shut-down
    // executor reaches the caller.
    executor.execute(block)
  }

  override fun interceptContinuation(context: CoroutineContext): CoroutineContext {
    return super.interceptContinuation(context)
  }
}
