/*
 * Experimental class annotation kept only in source, absent from bytecode.
 */
package unnamed

@SinceKotlin("1.5")
@ExperimentalAnnotation
@MustBeDocumented
@Retention(AnnotationRetention.SOURCE)
@Target(AnnotationTarget.CLASS)
public annotation class SourceOnlyTypeMarker
