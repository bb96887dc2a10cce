package unnamed

/**
 * Functional interface: a lambda over (what, from) can serve as a filter.
 */
fun interface PairFilter {

    /**
     * Accepts every pair, whatever either descriptor is.
     */
    object AlwaysAccept : PairFilter {
        override fun accepts(what: DeclarationDescriptor, from: DeclarationDescriptor): Boolean {
            return true
        }
    }

    fun accepts(what: DeclarationDescriptor, from: DeclarationDescriptor): Boolean
}
