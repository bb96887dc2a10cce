/*
 * Decides which actions a reply offers, from its RequestState or ExtendStatus. The failed set is
 * the shared basis, so the same failures both hide share and allow retry.
 */
package unnamed

/** Which actions a reply shows, by its state. */
object MessageRules {
    private val failed = setOf(
        RequestState.FAILED_TIMEOUT, RequestState.FAILED_OTHER, RequestState.EXTEND_FAILED,
        RequestState.ParseFileFailed, RequestState.ParseFileEmpty, RequestState.SummaryFileFailed,
    )

    /** The reply was withheld for sensitive words. */
    fun isBlocked(message: ChatMessage): Boolean = message.requestState == RequestState.SENSITIVE_WORDS

    /** Only a reply with text to share shows share. */
    fun hidesShare(state: RequestState): Boolean = state in failed || state == RequestState.SENSITIVE_WORDS

    /**
     * Retry depends only on the failed set, so a blocked reply is never retryable even though it
     * also hides share.
     */
    fun isRetryableState(state: RequestState): Boolean = state in failed

    /** A reply still handing out text is not retried. */
    fun isRetryableStatus(status: ExtendStatus): Boolean =
        status != ExtendStatus.POLL_FOR_MORE && status != ExtendStatus.HAS_MORE_TO_EXTEND
}
