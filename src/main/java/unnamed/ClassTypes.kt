package unnamed

/**
 * Qualified name for java.lang.Class, shared as a top-level constant.
 */
val javaClassType = QualifiedName("java.lang.Class")
