/*
 * Declares an internal expression annotation that is kept only in source.
 */
package unnamed

@Retention(AnnotationRetention.SOURCE)
@SinceKotlin("1.8")
@Target(AnnotationTarget.EXPRESSION)
internal annotation class ExpressionMarker
