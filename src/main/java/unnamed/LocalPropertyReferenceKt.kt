/*
 * Both helpers always throw UnsupportedOperationException. Their Nothing? return type lets them
 * stand in for any nullable value.
 */
package unnamed

internal fun unsupportedGet(): Nothing? = unsupported()

internal fun unsupported(): Nothing? {
    throw UnsupportedOperationException("Not supported for local property reference.")
}
