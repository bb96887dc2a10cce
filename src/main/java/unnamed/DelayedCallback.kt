package unnamed

/**
 * Declared as a fun interface, so callers can pass a lambda.
 */
fun interface DelayedCallback {

    fun onTimeout(event: Event)

    companion object {
        /**
         * The default delay in milliseconds.
         */
        const val DEFAULT_DELAY_MS: Long = 2_000L
    }
}
