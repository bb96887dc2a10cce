package unnamed

/**
 * The result is built only from the second message, history text followed by current text. The
 * other two inputs are ignored.
 */
object ExtendedTextCombiner : (ChatMessage?, ChatMessage?, Boolean?) -> CharSequence {
    override fun invoke(
        value1: ChatMessage?,
        value2: ChatMessage?,
        value3: Boolean?
    ): CharSequence = value2?.let { it.msgContentHistoryValue + it.msgContentValue } ?: ""
}
