/*
 * True once the request has finished; feeds isExtendedLive.
 */
package unnamed

object IsExtendedCheck : (ChatMessage) -> Boolean {
    override fun invoke(message: ChatMessage): Boolean = message.isRequestFinished
}
