package unnamed

/**
 * Represents constant array value (known as literal in some languages).
 */
open class ArrayValue(value: List<ConstantValue<*>>, val computeType: (ModuleDescriptor) -> SimpleType) :
    ConstantValue<List<ConstantValue<*>>>(value) {
    override fun getType(module: ModuleDescriptor): SimpleType {
        val type = computeType(module)
        // The type is recomputed on every call; the assert runs only when JVM assertions are
        // enabled.
        assert(TypeChecks.isArray(type) || TypeChecks.isPrimitiveArray(type) || TypeChecks.isUnsignedArray(type))
        return type
    }
}
