/*
 * Byte constant whose type is the module's built-in byte type; toString gives, for example,
 * "5.toByte()".
 */
package unnamed

import kotlin.reflect.jvm.internal.impl.resolve.constants.ConstantValue
import kotlin.reflect.jvm.internal.impl.types.KotlinType
import kotlin.reflect.jvm.internal.impl.descriptors.ModuleDescriptor

class ByteValue(value: Byte) : ConstantValue<Byte>(value) {
    override fun getType(module: ModuleDescriptor): KotlinType = module.builtIns.byteType

    override fun toString() = "$value.toByte()"
}
