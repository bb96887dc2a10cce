/*
 * True unless MessageRules blocks the message; feeds showRetryLive.
 */
package unnamed

object IsNotBlockedCheck : (ChatMessage) -> Boolean {
    override fun invoke(message: ChatMessage): Boolean = !MessageRules.isBlocked(message)
}
