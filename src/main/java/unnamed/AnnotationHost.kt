package unnamed

/**
 * Implementers must meet the RefreshState contract too.
 */
interface AnnotationHost : RefreshState {
    /**
     * Null means no annotation here matched fqName.
     */
    fun findAnnotation(fqName: FqName): AnnotationDescriptor?
    val annotations: Collection<AnnotationDescriptor>
    fun hasAnnotations(): Boolean
}
