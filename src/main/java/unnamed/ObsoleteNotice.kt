/*
 * Annotation marking declarations as obsolete, with a message, an optional replacement expression
 * and a level that defaults to a warning.
 */
package unnamed

@Target(
    AnnotationTarget.CLASS,
    AnnotationTarget.FUNCTION,
    AnnotationTarget.PROPERTY,
    AnnotationTarget.ANNOTATION_CLASS,
    AnnotationTarget.CONSTRUCTOR,
    AnnotationTarget.PROPERTY_SETTER,
    AnnotationTarget.PROPERTY_GETTER,
    AnnotationTarget.TYPEALIAS
)
@MustBeDocumented
public annotation class ObsoleteNotice(
    val message: String,
    val replaceWith: ImportedExpression = ImportedExpression(expression = ""),
    val level: DeprecationLevel = DeprecationLevel.WARNING
)
