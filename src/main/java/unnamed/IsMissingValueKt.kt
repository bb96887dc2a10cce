package unnamed

/**
 * Missing means value() is null, and any non-null value counts as present.
 */
public fun PropertyDescriptor.isMissing(): Boolean = value() == null
