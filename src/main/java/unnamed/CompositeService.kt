package unnamed

import kotlin.reflect.jvm.internal.impl.load.java.structure.JavaNamedElement as ServiceBase

/**
 * This adds no members; it joins AnnotationHost and ServiceBase into one type.
 */
interface CompositeService : AnnotationHost, ServiceBase
