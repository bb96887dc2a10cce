package unnamed

/**
 * Maps a message to its extendStatus for statusLive.
 */
object FeedbackStatusGetter : (ChatMessage) -> ExtendStatus {
    override fun invoke(message: ChatMessage): ExtendStatus = message.extendStatus
}
