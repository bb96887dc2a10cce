package unnamed

import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.InternalCoroutinesApi

/**
 * Represents sender for a specific element.
 */
@Suppress("CONFLICTING_OVERLOADS")
@OptIn(InternalCoroutinesApi::class)
internal open class SendElement<E>(
    override val pollResult: E,
    @JvmField val continuation: CancellableContinuation<Unit>
) : Send() {
    /**
     * Completes the resume that tryResumeSend started with RESUME_TOKEN.
     */
    override fun completeResumeSend() = continuation.completeResume(RESUME_TOKEN)
    override fun resumeWithException(y: Closed<*>) = continuation.resumeWith(Result.failure(y.sendException))

    /**
     * A null result means the continuation could not be resumed; finishPrepare runs only when a
     * prepare operation was given.
     */
    override fun tryResumeSend(otherOp: LockFreeLinkedListNode.PrepareOp?): Symbol? {
        continuation.tryResume(Unit, otherOp?.desc) ?: return null
        if (otherOp != null) otherOp.finishPrepare()
        return RESUME_TOKEN
    }

    override fun toString(): String = classSimpleName + "@" + hexAddress + "(" + pollResult + ")"
}
