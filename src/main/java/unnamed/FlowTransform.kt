/*
 * Pairs an applicability check with creating Unit continuations for a value.
 */
package unnamed

import kotlin.coroutines.Continuation

abstract class FlowTransform<F : Any>
{
    abstract fun isApplicable(flow: F): Boolean

    abstract fun createContinuations(flow: F): Array<Continuation<Unit>>

}
