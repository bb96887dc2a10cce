package unnamed

/** What a reply's state allows. */
object MessageStatusUtil {
    /** A finished reply the user can act on again (it failed). */
    fun isActionableState(state: RequestState): Boolean = MessageRules.isRetryableState(state)

    /** The reply was cut and more of it can be asked for. */
    fun canExtend(message: ChatMessage): Boolean = message.extendStatus == ExtendStatus.HAS_MORE_TO_EXTEND
}
