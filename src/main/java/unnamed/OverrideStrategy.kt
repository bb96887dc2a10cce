package unnamed

/**
 * Both callbacks go to handle, with their two descriptors in the same order.
 */
abstract class OverrideStrategy: BaseStrategy() {
    abstract fun handle(first: Descriptor, second: Descriptor)

    override fun handleFirst(first: Descriptor, second: Descriptor) {
        handle(first, second)
    }

    /**
     * The inherited descriptor is passed as handle's first argument.
     */
    override fun handleFromSuper(fromSuper: Descriptor, fromCurrent: Descriptor) {
        handle(fromSuper, fromCurrent)
    }
}
