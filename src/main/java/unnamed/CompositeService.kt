package unnamed

import kotlin.reflect.jvm.internal.impl.load.java.structure.JavaNamedElement

/**
 * This adds no members; it joins AnnotationHost and JavaNamedElement into one type.
 */
interface CompositeService : AnnotationHost, JavaNamedElement
