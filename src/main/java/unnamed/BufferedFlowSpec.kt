package unnamed

internal class BufferedFlowSpec<T>(
    @JvmField val upstream: CollectableFlow<T>,
    @JvmField val extraBufferCapacity: Int,
    @JvmField val onBufferOverflow: mo,
    @JvmField val context: ug0
)
