@file:OptIn(InternalCoroutinesApi::class)
package unnamed

import kotlinx.coroutines.selects.SelectInstance

import kotlinx.coroutines.InternalCoroutinesApi

/**
 * Clause taking a parameter of type [P] that yields a value of type [Q] when it is selected.
 */
public interface SelectClause<in P, out Q> {
    /**
     * Registers this clause in the given [select] instance.
     *
     * @param select the select instance to register in.
     * @param param  the parameter for this clause.
     * @param block  invoked with the clause's result.
     */
    public fun <R> select(select: SelectInstance<R>, param: P, block: suspend (Q) -> R)
}
