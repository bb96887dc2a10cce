/*
 * Records how a type is used, together with an optional set of type parameters and optional
 * annotations. withTypeParameter returns a new instance and leaves the receiver unchanged.
 * Equality and hashing look only at annotations and usage, so instances that differ only in type
 * parameters are equal.
 */
package unnamed

import kotlin.reflect.jvm.internal.impl.descriptors.TypeParameterDescriptor

import kotlin.reflect.jvm.internal.impl.descriptors.annotations.Annotations

internal open class TypeUsageInfo(
    private val howThisTypeIsUsed: TypeUsageKind,
    private val typeParameters: Set<TypeParameterDescriptor>?,
    private val annotations: Annotations?
) {
    open fun getAnnotations(): Annotations? {
        return annotations
    }

    open fun getTypeParameters(): Set<TypeParameterDescriptor>? {
        return typeParameters
    }

    open fun getUsage(): TypeUsageKind {
        return howThisTypeIsUsed
    }

    /**
     * A null set becomes a new one-element set. For example, null plus T gives {T}, {T} plus U
     * gives {T, U}, and adding T again leaves {T}.
     */
    open fun withTypeParameter(typeParameter: TypeParameterDescriptor): TypeUsageInfo {
        return TypeUsageInfo(getUsage(), getTypeParameters()?.plus(typeParameter) ?: setOf(typeParameter), getAnnotations())
    }

    override fun equals(other: Any?): Boolean {
        // Any TypeUsageInfo, including a subclass instance, can be equal to this one.
        return other is TypeUsageInfo && other.getAnnotations() == getAnnotations() && other.getUsage() == getUsage()
    }

    override fun hashCode(): Int {
        val annotations = getAnnotations()
        val hash = (if ((annotations != null)) annotations.hashCode() else 0)
        // Works out to 32 × annotation hash plus usage hash. With null annotations the hash is 0,
        // so the result is just the usage hash. This matches equals because it uses the same two
        // fields.
        return hash + (hash * 31 + getUsage().hashCode())
    }
}
