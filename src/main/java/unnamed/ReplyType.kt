/*
 * Enumerates the actions that start polling for a reply; VoteScene is another name for the same
 * enum.
 */
package unnamed

/** Why a reply is polled: what the reply report and its failure report say. */
enum class ReplyType {
    SEND_MESSAGE,
    SEND_LINK,
    PARSING_FILE,
    RETRY_MESSAGE,
    CONTINUE_MESSAGE,
}

/** The view model's name for the reason a reply is polled. */
typealias VoteScene = ReplyType
