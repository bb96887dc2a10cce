package unnamed

interface PredicateFunction<P, R> : Transformer<P, R> {
    /**
     * Adds a yes-or-no test on P alongside the Transformer contract.
     */
    fun accepts(p: P): Boolean
}
