package unnamed

internal class WrappedDelegate(delegate: SimpleNpcInfo) : DelegatingSimpleType2(delegate) {
    override val isMarked get() = true

    /**
     * Swapping the delegate keeps the wrapper, so isMarked stays true.
     */
    override fun replaceDelegate(delegate: SimpleNpcInfo) = WrappedDelegate(delegate)
}
