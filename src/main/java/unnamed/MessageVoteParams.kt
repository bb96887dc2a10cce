package unnamed

/**
 * Only voteSource must be given. fileName and url have defaults.
 */
data class MessageVoteParams(
    val voteSource: ReplyType,
    val fileName: String = "",
    val url: String = ""
)

/** The view model's and the helpers' names for what a polled reply reports. */
typealias VoteParams = MessageVoteParams
typealias ReplyParams = MessageVoteParams
