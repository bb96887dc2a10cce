package unnamed

/**
 * Maps a message to its requestState for extendStatusLive.
 */
object ExtendStatusGetter : (ChatMessage) -> RequestState {
    override fun invoke(message: ChatMessage): RequestState = message.requestState
}
