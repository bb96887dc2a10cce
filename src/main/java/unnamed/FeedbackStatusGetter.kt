package unnamed

/**
 * Maps a message to its extendStatus for extendStatusLive.
 */
object FeedbackStatusGetter : (ChatMessage) -> ExtendStatus {
    override fun invoke(message: ChatMessage): ExtendStatus = message.extendStatus
}
