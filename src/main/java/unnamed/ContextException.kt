package unnamed

class ContextException(private val context: ug0) : RuntimeException() {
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
