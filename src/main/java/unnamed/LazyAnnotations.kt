package unnamed

open class LazyAnnotations(
    storageManager: StorageManager,
    compute: ()->List<AnnotationDescriptor>
) : Annotations {
    /**
     * compute is deferred until isEmpty or iterator is first called.
     */
    private val annotations: List<AnnotationDescriptor> by storageManager.createLazyValue(compute)

    override fun isEmpty(): Boolean = annotations.isEmpty()

    override fun iterator(): Iterator<AnnotationDescriptor> = annotations.iterator()
}
