/*
 * Runtime-retained annotation for type usages, itself marked with ExperimentalAnnotation.
 */
package unnamed

@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.TYPE)
@MustBeDocumented
@ExperimentalAnnotation
public annotation class FeatureMarker
