/*
 * Builds copy text as history then current content of the extended message, or empty.
 */
package unnamed

object ExtendedTextCombiner : (ChatMessage?, ChatMessage?, Boolean?) -> CharSequence {
    override fun invoke(
        message: ChatMessage?,
        extendedMessage: ChatMessage?,
        success: Boolean?
    ): CharSequence = extendedMessage?.let { it.msgContentHistoryValue + it.msgContentValue } ?: ""
}
