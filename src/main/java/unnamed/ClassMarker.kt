package unnamed

/**
 * Marker annotation for classes, kept in the binary but not visible at runtime.
 */
@Retention(AnnotationRetention.BINARY)
@Target(AnnotationTarget.CLASS)
internal annotation class ClassMarker
