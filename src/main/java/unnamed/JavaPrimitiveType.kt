/*
 * A Java type in the reflection model that is a primitive, exposing which primitive kind it is.
 */
package unnamed

import kotlin.reflect.jvm.internal.impl.builtins.PrimitiveType

import kotlin.reflect.jvm.internal.impl.load.java.structure.JavaType

interface JavaPrimitiveType : JavaType {
    /**
     * This may return null, so callers must handle an unknown kind.
     */
    fun getKind(): PrimitiveType?
}
