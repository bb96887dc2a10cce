/*
 * Annotation marker kept in binaries, usable on constructors, classes and functions.
 */
package unnamed

@Target(
    AnnotationTarget.CONSTRUCTOR,
    AnnotationTarget.CLASS,
    AnnotationTarget.FUNCTION,
)
@Retention(AnnotationRetention.BINARY)
@MustBeDocumented
public annotation class OptInMarker
