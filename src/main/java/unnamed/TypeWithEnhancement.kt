/*
 * Pairs a type's unwrapped origin with its enhanced form, using the Kotlin reflection library's
 * internal type classes.
 */
package unnamed

import kotlin.reflect.jvm.internal.impl.types.KotlinType

import kotlin.reflect.jvm.internal.impl.types.UnwrappedType

interface TypeWithEnhancement {
    val origin: UnwrappedType

    val enhancement: KotlinType
}
