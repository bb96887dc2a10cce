/*
 * Describes a Java element that carries annotation descriptors, can look one up by fully qualified
 * name and can report whether it has any.
 */
package unnamed

import kotlin.reflect.jvm.internal.impl.load.java.structure.JavaElement

import kotlin.reflect.jvm.internal.impl.descriptors.annotations.AnnotationDescriptor
import kotlin.reflect.jvm.internal.impl.name.FqName

/**
 * Implementers must meet the JavaElement contract too.
 */
interface AnnotationHost : JavaElement {
    /**
     * A null result means no annotation here has this name.
     */
    fun findAnnotation(fqName: FqName): AnnotationDescriptor?
    val annotations: Collection<AnnotationDescriptor>
    fun hasAnnotations(): Boolean
}
