package unnamed

import kotlin.coroutines.CoroutineContext

class ContextException(private val context: CoroutineContext) : RuntimeException() {
    // No stack trace is captured for this exception.
    override fun fillInStackTrace(): Throwable {
        stackTrace = emptyArray()
        return this
    }

    /**
     * The message is built from context on each call.
     */
    override fun getLocalizedMessage(): String = context.toString()
}
