/*
 * Enumerates three type flexibility markers: lower flexible, upper flexible and inflexible.
 */
package unnamed

enum class TypeFlexibility {
    FLEXIBLE_LOWER, FLEXIBLE_UPPER, INFLEXIBLE;
}
