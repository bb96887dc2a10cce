/*
 * Meta-annotation for annotation classes, kept at runtime, carrying a retention value that
 * defaults to RUNTIME.
 */
package unnamed

@Target(AnnotationTarget.ANNOTATION_CLASS)
@Retention(AnnotationRetention.RUNTIME)
annotation class RuntimeRetained(
    val value: AnnotationRetention = AnnotationRetention.RUNTIME
)
