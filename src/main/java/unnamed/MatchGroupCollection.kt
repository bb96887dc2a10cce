/*
 * A collection of match groups that adds indexed access returning a nullable group.
 */
package unnamed

interface MatchGroupCollection : Collection<MatchGroup> {
    /**
     * Returns a nullable element; what an out-of-range index does is left to implementations.
     */
    fun get(index: Int): MatchGroup?
}
