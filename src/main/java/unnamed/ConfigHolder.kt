/*
 * Declares a JavaAnnotationArgument that also exposes a JavaType through sessionConfig.
 */
package unnamed

import kotlin.reflect.jvm.internal.impl.load.java.structure.JavaType

import kotlin.reflect.jvm.internal.impl.load.java.structure.JavaAnnotationArgument

interface ConfigHolder : JavaAnnotationArgument {
    val sessionConfig: JavaType
}
