/*
 * Hook that adjusts a computed SimpleType for a ClassId; Default returns the computed type
 * unchanged.
 */
package unnamed

import kotlin.reflect.jvm.internal.impl.name.ClassId
import kotlin.reflect.jvm.internal.impl.types.SimpleType

interface TypeEnhancer {
    fun enhance(classId: ClassId, computedType: SimpleType): SimpleType

    object Default : TypeEnhancer {
        override fun enhance(classId: ClassId, computedType: SimpleType): SimpleType = computedType
    }
}
