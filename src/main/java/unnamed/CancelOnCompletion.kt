package unnamed

import java.util.concurrent.Future

class CancelOnCompletion(
    @JvmField val pendingFuture: Future<*>
) : AbstractCompletionHandler() {

    override fun onCancellation(cause: Throwable?) {
        // Null cause means normal completion; the future keeps running.
        if (cause != null) {
            pendingFuture.cancel(false)
        }
    }

    override fun invoke(cause: Throwable?) {
        onCancellation(cause)
    }
}
