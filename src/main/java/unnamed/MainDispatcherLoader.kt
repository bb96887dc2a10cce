package unnamed

internal object MainDispatcherLoader {
    private val mainDelayEnabled = systemProp("kotlinx.coroutines.main.delay", false)

    /**
     * Resolved once, when the object is first used; later property changes are ignored.
     */
    val mainDispatcher: Delay = loadMainDispatcher()

    // Falls back to the default executor when main delays are disabled or the main dispatcher can't delay.
    private fun loadMainDispatcher(): Delay {
        if (!mainDelayEnabled) return DefaultExecutor
        val service = Dispatchers.main
        return if (isMissing(service)) DefaultExecutor
        else service as? Delay ?: DefaultExecutor
    }
}
