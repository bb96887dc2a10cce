package unnamed

/**
 * Wraps a two-argument [block] so it always runs on the main thread: at once when called there,
 * else posted to it.
 */
fun <A, B> autoTransform(block: (A, B) -> Unit): (A, B) -> Unit = { a, b ->
    AppHandlers.runOnMainThread { block(a, b) }
}
