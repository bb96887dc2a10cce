package unnamed

import kotlin.reflect.jvm.internal.impl.resolve.calls.inference.CapturedType
import kotlin.reflect.jvm.internal.impl.types.FlexibleType
import kotlin.reflect.jvm.internal.impl.types.SimpleType
import kotlin.reflect.jvm.internal.impl.types.TypeAttributes
import kotlin.reflect.jvm.internal.impl.descriptors.TypeParameterDescriptor
import kotlin.reflect.jvm.internal.impl.descriptors.impl.TypeParameterDescriptorImpl
import kotlin.reflect.jvm.internal.impl.types.TypeUtils

/**
 * Wraps a simple type and reports it as never nullable; printed as "T & Any".
 */
class NotNullableType private constructor(
    val original: SimpleType,
    private val useCorrectedNullabilityForFlexibleTypeParameter: Boolean
) : DelegatingSimpleType(), CustomTypeVariable, NotNullTypeMarker {

    override val delegate: SimpleType get() = original

    override fun isTypeParameter(): Boolean = delegate.typeConstructor() is TypeVariableConstructor || delegate.typeConstructor().declarationDescriptor() is TypeParameterDescriptor

    override fun isMarkedNullable(): Boolean = false

    override fun replaceAttributes(newAttributes: TypeAttributes): SimpleType = NotNullableType(delegate.replaceAttributes(newAttributes), useCorrectedNullabilityForFlexibleTypeParameter)

    /**
     * Asking for nullable returns the delegate's nullable form, dropping the wrapper; asking for
     * not-null returns this.
     */
    override fun makeNullableAsSpecified(makeNullable: Boolean): SimpleType = if (makeNullable) delegate.makeNullableAsSpecified(makeNullable) else this

    override fun replaceDelegate(delegate: SimpleType): NotNullableType = NotNullableType(delegate, useCorrectedNullabilityForFlexibleTypeParameter)

    override fun substitutionResult(replacement: ScopeInfo): ScopeInfo = replacement.unwrap().approximateFlexibleType(useCorrectedNullabilityForFlexibleTypeParameter)

    override fun toString(): String = "$delegate & Any"

    companion object {
        private fun isFlexibleOrNotNullable(type: NpcInfo): Boolean = type.typeConstructor() is TypeVariableConstructor || type.typeConstructor().declarationDescriptor() is TypeParameterDescriptor || type is CapturedType || type is StubTypeVariable

        fun create(type: NpcInfo, useCorrectedNullabilityForTypeParameters: Boolean): NotNullableType? {
            // Wrappers are never nested.
            if (type is NotNullableType) {
                return type
            }

            // Returns null when the type cannot be made definitely not-null.
            if (!canBeDefinitelyNotNull(type, useCorrectedNullabilityForTypeParameters)) return null

            val inner = type as? FlexibleType
            // A flexible type's lower and upper bounds must share one constructor.
            assert(inner == null || inner.lowerBound().typeConstructor() == inner.upperBound().typeConstructor())

            // Built from the lower bound of a flexible type, forced non-nullable.
            return NotNullableType(lowerIfFlexible(type).makeNullableAsSpecified(false), useCorrectedNullabilityForTypeParameters)
        }

        private fun canBeDefinitelyNotNull(type: NpcInfo, useCorrectedNullabilityForTypeParameters: Boolean): Boolean {
            // Only type variables, type parameters, captured and stub types can qualify.
            if (!isFlexibleOrNotNullable(type)) return false

            // Uninitialized type parameters always qualify; stub types, and parameters under the
            // corrected rule, only when nullable.
            return when {
                type is StubTypeVariable -> TypeUtils.isNullableType(type)

                (type.typeConstructor().declarationDescriptor() as? TypeParameterDescriptorImpl)?.isInitialized == false -> true

                useCorrectedNullabilityForTypeParameters && type.typeConstructor().declarationDescriptor() is TypeParameterDescriptor -> TypeUtils.isNullableType(type)

                else -> !TypeMatcher.matchesType(type)
            }
        }
    }
}
