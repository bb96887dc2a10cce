package unnamed

import kotlin.reflect.jvm.internal.impl.types.AbbreviatedType

val ScopeInfo.abbreviatedType: SimpleTypeInfo?
    get() = asAbbreviated()?.abbreviation()

val ScopeInfo.isAbbreviated: Boolean
    get() = unwrap() is NotNullableType

/**
 * Approximates only the nullable supertypes. Returns null when none were nullable, so callers can
 * keep the original constructor.
 */
fun IntersectionConstructor.unwrapAbbreviatedTypes(): IntersectionConstructor? {
    var anyChanged = false
    val newTypes = supertypes().map { arg ->
        when {
            TypeNullability.isNullable(arg) -> {
                anyChanged = true
                arg.unwrap().approximateFlexibleType()
            }
            else -> arg
        }
    }

    return if (anyChanged) {
        // The alternative type gets the same treatment, but only when some supertype changed.
        val alternative = alternativeType()
        val ret = when {
            alternative != null -> {
                when {
                    TypeNullability.isNullable(alternative) -> {
                        alternative.unwrap().approximateFlexibleType()
                    }
                    else -> alternative
                }
            }
            else -> null
        }
        IntersectionConstructor(newTypes).withAlternative(ret)
    } else null
}

fun ScopeInfo.asAbbreviated(): AbbreviatedType? {
    return unwrap() as? AbbreviatedType
}

/**
 * Tries NotNullableType first, then the intersection approximation, and finally a non-null copy of
 * this type.
 */
fun NpcInfo.approximateFlexibleType(preferNotNull: Boolean = false): NpcInfo {
    return NotNullableType.createOrNull(this, preferNotNull)
        ?: this.approximateIntersection()
        ?: this.withNullability(false)
}

fun SimpleTypeInfo.approximateSimpleType(preferNotNull: Boolean = false): SimpleTypeInfo {
    return NotNullableType.createOrNull(this, preferNotNull)
        ?: this.approximateIntersection()
        ?: this.withSimpleNullability(false)
}

/**
 * Null when the constructor is not an intersection or when no supertype needed changing.
 */
private fun ScopeInfo.approximateIntersection(): SimpleTypeInfo? {
    val ini = typeConstructor() as? IntersectionConstructor ?: return null
    return ini.unwrapAbbreviatedTypes()?.createType()
}

fun SimpleTypeInfo.wrapAbbreviation(abbreviatedType: SimpleTypeInfo): SimpleTypeInfo {
    // Error types are returned as they are, never wrapped.
    return if (ErrorTypes.isError(this)) this else AbbreviatedType(this, abbreviatedType)
}

/**
 * Copies every field but always passes true as the last constructor argument.
 */
fun CapturedTypeInfo.copyAsDefinitelyNotNull(): CapturedTypeInfo {
    return CapturedTypeInfo(
        status(),
        typeConstructor(),
        lowerType(),
        annotations(),
        isMarkedNullable(),
        true

    )
}
