package unnamed

/**
 * Maps a message to its requestState for requestStateLive.
 */
object ExtendStatusGetter : (ChatMessage) -> RequestState {
    override fun invoke(message: ChatMessage): RequestState = message.requestState
}
