/*
 * Declares a deprecated marker annotation for functions and properties, kept at runtime.
 */
package unnamed

@Target(AnnotationTarget.FUNCTION, AnnotationTarget.PROPERTY)
@Retention(AnnotationRetention.RUNTIME)
@SinceKotlin("1.2")
@Deprecated("Switch to new -Xjvm-default modes: `all` or `all-compatibility`")
annotation class DefaultMethodAnnotation
