/*
 * Declares an internal type annotation that is stored in compiled output but not visible to
 * reflection.
 */
package unnamed

@Retention(AnnotationRetention.BINARY)
@Target(AnnotationTarget.TYPE)
internal annotation class TypeMarker
