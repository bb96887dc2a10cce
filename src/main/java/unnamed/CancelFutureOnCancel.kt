package unnamed

import java.util.concurrent.Future

/**
 * Holds the future only to cancel it; toString includes it for debugging.
 */
class CancelFutureOnCancel(val future: Future<*>) : CancelHandler() {
    override fun toString(): String = "CancelFutureOnCancel[$future]"

    override fun handle(cause: Throwable?) {
        // Cancel without interrupting, and only when a cause is given.
        if (cause != null) future.cancel(false)
    }

    override fun invoke(cause: Throwable) = handle(cause)
}
