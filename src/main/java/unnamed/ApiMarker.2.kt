package unnamed

@Target(
    AnnotationTarget.FUNCTION,
    AnnotationTarget.PROPERTY_GETTER,
    AnnotationTarget.PROPERTY_SETTER,
)
/**
 * BINARY retention keeps the marker in class files but hides it from runtime reflection.
 */
@Retention(AnnotationRetention.BINARY)
annotation class ApiMarker
