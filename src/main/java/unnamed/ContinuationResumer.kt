package unnamed

import kotlinx.coroutines.CancellableContinuationImpl

// Resumes the continuation with the final state of the job it is attached to.
class ContinuationResumer<T : Any>(val continuation: CancellableContinuationImpl<T>) : AbstractCompletionHandler() {

    override fun invoke(cause: Throwable?) {
        resumeFromState(cause)
    }

    /**
     * The job's final state decides, not cause. An exceptional state resumes with its cause, and
     * any other state is unwrapped as the success value.
     */
    public override fun resumeFromState(cause: Throwable?) {
        val state = job.getState()
        if (state is CompletedExceptionally) {
            val e = state
            continuation.resumeWith(ResultWrapper.failure(e.cause))
        } else
            continuation.resumeWith(ResultWrapper.success(state.unwrap<T>()))
    }
}
