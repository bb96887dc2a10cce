/*
 * Three constraint origin tags, plain enum constants with no behavior.
 */
package unnamed

internal enum class ConstraintOrigin {
    FOR_SUBTYPING,

    FOR_INCORPORATION,

    FROM_EXPRESSION
}
