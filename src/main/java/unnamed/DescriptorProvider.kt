package unnamed

internal interface DescriptorProvider {
    val descriptor: Descriptor?

    object NullDescriptorProvider : DescriptorProvider {
        // Shared provider for callers that have no descriptor. It always yields null.
        override val descriptor: Descriptor?
            get() = null
    }
}
