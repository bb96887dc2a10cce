/*
 * A source-only marker for classes, functions and properties, itself deprecated at HIDDEN level,
 * so any reference to it fails to compile.
 */
package unnamed

import kotlin.annotation.AnnotationRetention.SOURCE
import kotlin.annotation.AnnotationTarget.CLASS
import kotlin.annotation.AnnotationTarget.FUNCTION
import kotlin.annotation.AnnotationTarget.PROPERTY

@Target(
    CLASS,
    FUNCTION,
    PROPERTY,
)
@Retention(SOURCE)
@Deprecated(
    message = "This annotation is obsolete and should be removed.",
    level = DeprecationLevel.HIDDEN,
)
annotation class ObsoleteAnnotation
