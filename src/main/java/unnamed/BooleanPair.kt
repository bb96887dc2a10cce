/*
 * Holds two read-only Boolean values, first and second, as one object.
 */
package unnamed

class BooleanPair(
        val first: Boolean, val second: Boolean
)
