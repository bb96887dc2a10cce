/*
 * Constant array value holding its element constants as the value, with its type left to the
 * supplied function, which is called for each module that asks.
 */
package unnamed

import kotlin.reflect.jvm.internal.impl.builtins.KotlinBuiltIns

import kotlin.reflect.jvm.internal.impl.resolve.constants.ConstantValue
import kotlin.reflect.jvm.internal.impl.descriptors.ModuleDescriptor
import kotlin.reflect.jvm.internal.impl.types.SimpleType

/**
 * Represents constant array value (known as literal in some languages).
 */
open class ArrayValue(value: List<ConstantValue<*>>, val computeType: (ModuleDescriptor) -> SimpleType) :
    ConstantValue<List<ConstantValue<*>>>(value) {
    override fun getType(module: ModuleDescriptor): SimpleType {
        val type = computeType(module)
        // The computed type must be a generic, primitive or unsigned array type; Kotlin's assert
        // only checks this when JVM assertions are enabled.
        assert(KotlinBuiltIns.isArray(type) || KotlinBuiltIns.isPrimitiveArray(type) || KotlinBuiltIns.isUnsignedArrayType(type))
        return type
    }
}
