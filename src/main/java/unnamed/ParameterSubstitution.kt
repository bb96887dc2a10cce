/*
 * Substitutes type parameters with the type arguments at the same position, matching a parameter
 * by its declared index. Any other type returns null, and approximation of contravariant captured
 * types is switched on only by the constructor flag.
 */
package unnamed

import kotlin.reflect.jvm.internal.impl.types.KotlinType

import kotlin.reflect.jvm.internal.impl.descriptors.TypeParameterDescriptor
import kotlin.reflect.jvm.internal.impl.types.TypeProjection
import kotlin.reflect.jvm.internal.impl.types.TypeSubstitution

class ParameterSubstitution(
    val parameters: Array<TypeParameterDescriptor>,
    val arguments: Array<TypeProjection>,
    private val approximate: Boolean = false,
) : TypeSubstitution() {
    /**
     * Copies both lists into arrays and leaves approximate false.
     */
    constructor(
        parameters: List<TypeParameterDescriptor>,
        argumentsList: List<TypeProjection>,
    ) : this(parameters.toTypedArray(), argumentsList.toTypedArray())

    override fun approximateContravariantCapturedTypes(): Boolean = approximate

    override fun get(key: KotlinType): TypeProjection? {
        val parameterDescriptor = key.constructor.declarationDescriptor
        if (parameterDescriptor is TypeParameterDescriptor) {
            val index = parameterDescriptor.getIndex()
            // Only substitute when the index is in range and refers to the same parameter
            if (index < parameters.size && parameters[index].typeConstructor == parameterDescriptor.typeConstructor) {
                return arguments[index]
            }
        }
        return null
    }

    /**
     * Emptiness is judged by arguments alone.
     */
    override fun isEmpty(): Boolean = arguments.isEmpty()
}
