package unnamed

import java.util.concurrent.CancellationException
import kotlinx.coroutines.flow.FlowCollector

/**
 * Cancels flow collection once the [owner] needs no more elements.
 */
internal class AbortFlowException(@Transient @JvmField public val owner: FlowCollector<*>)
    : CancellationException("Flow was aborted, no more elements needed")
{
    /**
     * Leaves the stack trace empty, so creating this exception walks no stack.
     */
    override fun fillInStackTrace(): Throwable {
        stackTrace = emptyArray()
        return this
    }
}
