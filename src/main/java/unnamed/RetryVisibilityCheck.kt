/*
 * Shows retry only when neither state is null, both pass MessageRules, the message succeeded,
 * typing is END, and the file id is not one fixed value.
 */
package unnamed

object RetryVisibilityCheck : Function5<RequestState?, ExtendStatus?, TypingState?, Boolean?, String?, Boolean> {
    override fun invoke(
        requestState: RequestState?,
        extendStatus: ExtendStatus?,
        typingState: TypingState?,
        success: Boolean?,
        fileId: String?
    ): Boolean {
        return requestState != null
                && MessageRules.isRetryableState(requestState)
                && extendStatus != null
                && MessageRules.isRetryableStatus(extendStatus)
                && success == true
                && typingState == TypingState.END && fileId != "9527"
    }
}
