package unnamed

/**
 * This adds no members; it joins AnnotationHost and ServiceBase into one type.
 */
interface CompositeService : AnnotationHost, ServiceBase
