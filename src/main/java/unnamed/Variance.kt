package unnamed

/**
 * Variance of a type parameter.
 */
@SinceKotlin("1.1")
public enum class Variance {
    /**
     * INVARIANT has no modifier; IN and OUT match the in and out keywords.
     */
    INVARIANT,
    IN,
    OUT,
}
