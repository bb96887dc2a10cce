/*
 * Gives a Kotlin reflection Java annotation argument a value of any type, which may be null.
 */
package unnamed

import kotlin.reflect.jvm.internal.impl.load.java.structure.JavaAnnotationArgument

interface ValueHolder : JavaAnnotationArgument {
    val value: Any?
}
