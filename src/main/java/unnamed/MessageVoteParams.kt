package unnamed

/**
 * Only voteSource must be given. fileName and url have defaults.
 */
data class MessageVoteParams(
    val voteSource: ReplyType,
    val fileName: String = "",
    val url: String = ""
)
