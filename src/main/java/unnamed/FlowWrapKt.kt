package unnamed

/**
 * Each call wraps the receiver in a new ContinuationFlow instance.
 */
fun <T> jf0<in T>.asSharedFlow(): ld0<T> {
    return ContinuationFlow(this)
}
