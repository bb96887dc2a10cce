/*
 * Declares a deprecated opt-in marker annotation. Uses get a compiler warning with a suggested
 * replacement by androidx OptIn. It can annotate classes, members, parameters, constructors,
 * accessors, files and type aliases, but not expressions.
 */
package unnamed

import kotlin.reflect.KClass

@Target(
  AnnotationTarget.CLASS,
  AnnotationTarget.PROPERTY,
  AnnotationTarget.LOCAL_VARIABLE,
  AnnotationTarget.VALUE_PARAMETER,
  AnnotationTarget.CONSTRUCTOR,
  AnnotationTarget.FUNCTION,
  AnnotationTarget.PROPERTY_GETTER,
  AnnotationTarget.PROPERTY_SETTER,
  AnnotationTarget.FILE,
  AnnotationTarget.TYPEALIAS
)
/**
 * Kept in class files but not visible to reflection at runtime.
 */
@Retention(AnnotationRetention.BINARY)
@Deprecated(
  message = "This annotation has been replaced by `@OptIn`",
  replaceWith = ReplaceWith(expression = "OptIn", imports = ["androidx.annotation.OptIn"])
)
/**
 * markerClass lists the marker annotations that the use opts in to.
 */
annotation class UseExperimental(
  /**
   * The marker annotation classes that are required to be used.
   */
  val markerClass: Array<KClass<out Annotation>>
)
