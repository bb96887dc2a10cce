/*
 * A CancellationException that carries the Job it came from and can be copied by
 * kotlinx.coroutines through CopyableThrowable; the job field is transient, so serialization skips
 * it.
 */
package unnamed

import kotlinx.coroutines.Job

import kotlinx.coroutines.CopyableThrowable

import java.util.concurrent.CancellationException

class CoroutineCancellationException(
    message: String,
    @JvmField @Transient val coroutine: Job?
) : CancellationException(message), CopyableThrowable<CoroutineCancellationException> {

    constructor(message: String) : this(message, null)

    override fun createCopy(): CoroutineCancellationException {
        val copy =
            CoroutineCancellationException(message ?: "", coroutine)
        // Chaining the original as the cause keeps its stack reachable from the copy.
        copy.initCause(this)
        return copy
    }
}
