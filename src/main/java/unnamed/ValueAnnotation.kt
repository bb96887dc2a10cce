/*
 * Class annotation carrying one string, kept at runtime for reflection lookup.
 */
package unnamed

@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.CLASS)
@MustBeDocumented
annotation class ValueAnnotation(val value: String)
