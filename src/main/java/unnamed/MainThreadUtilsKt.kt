package unnamed

internal fun runOnMainThread(doSomething: () -> Unit) {
    HandlerUtils.postDelayed(AppHandlers.mainHandler(), { doSomething() }, null, 0L)
}
