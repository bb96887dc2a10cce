/*
 * Declares a marker annotation that can only be placed on annotation classes.
 */
package unnamed

@Target(AnnotationTarget.ANNOTATION_CLASS)
annotation class ExperimentalAnnotation
