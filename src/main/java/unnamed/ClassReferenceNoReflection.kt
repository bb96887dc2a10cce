/*
 * Gives a Java class a Kotlin class-reference identity without Kotlin reflection. Equality and
 * hashing depend on jClass alone, so moduleName never affects them.
 */
package unnamed

import kotlin.jvm.internal.ClassBasedDeclarationContainer
import kotlin.reflect.KCallable

@SinceKotlin("1.1")
internal class ClassReferenceNoReflection(
    override val jClass: Class<*>,
    private val moduleName: String
) : ClassBasedDeclarationContainer {

    /**
     * Any read of members throws instead of listing callables.
     */
    override val members: Collection<KCallable<*>>
        get() = throw KotlinReflectionNotSupportedError()
    override fun equals(other: Any?): Boolean = other is ClassReferenceNoReflection && jClass == other.jClass
    override fun hashCode(): Int = jClass.hashCode()

    override fun toString(): String = "$jClass (Kotlin reflection is not available)"
}
