/*
 * Documented binary-retained marker for functions and property accessors, itself marked
 * experimental.
 */
package unnamed

@MustBeDocumented
@Retention(AnnotationRetention.BINARY)
@Target(
    AnnotationTarget.FUNCTION,
    AnnotationTarget.PROPERTY_GETTER,
    AnnotationTarget.PROPERTY_SETTER,
)
@ExperimentalAnnotation
annotation class ApiMarker
