/*
 * Tells whether a type is used as a supertype or in any other way.
 */
package unnamed

enum class TypeUsageKind {
    SUPERTYPE,
    COMMON
}
